/*
 * A fragment that only inflates delimit_list_layout. Every lifecycle hook is empty, so it has no
 * behaviour beyond its layout.
 */
package com.bratetra.LoveSpouse.module.quwan.slide_control;

import android.os.Bundle;
import android.view.View;

import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseFragment;

/** The second tab of the device page. */
public class DelimitList extends BaseFragment {

    @Override
    protected int setViewId() {
        return R.layout.delimit_list_layout;
    }

    @Override
    protected void findView(View v) {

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
