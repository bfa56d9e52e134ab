package com.bratetra.LoveSpouse;

import android.os.Bundle;

import com.bratetra.LoveSpouse.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }
}
