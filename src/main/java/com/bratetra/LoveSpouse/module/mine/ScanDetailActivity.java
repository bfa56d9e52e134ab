/*
 * Displays the text passed in the result extra.
 */
package com.bratetra.LoveSpouse.module.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseActivity;

/** Shows a scanned text that is not a device code. */
public class ScanDetailActivity extends BaseActivity {

    private TextView scanResult;

    @Override
    protected int setViewId() {
        return R.layout.activity_scan_detail;
    }

    @Override
    protected void findView() {
        scanResult = findViewById(R.id.scan_result);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no result extra the view gets null, which TextView shows as empty text.
        scanResult.setText(getIntent().getStringExtra("result"));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }
}
