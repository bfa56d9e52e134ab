package com.bratetra.LoveSpouse.module.hudong;

import android.os.Bundle;

import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseActivity;

public class InitiateInvitationActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_initiate_invitation;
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
