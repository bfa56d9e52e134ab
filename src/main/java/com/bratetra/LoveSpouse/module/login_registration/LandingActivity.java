/*
 * Signs in by user id alone. The trimmed id is saved as the userid setting, which the friend-list
 * request sends, and the app moves on to Welcome. No server check is made here.
 */
package com.bratetra.LoveSpouse.module.login_registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.Welcome;
import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

public class LandingActivity extends BaseActivity {

    private EditText userid;

    @Override
    protected int setViewId() {
        return R.layout.activity_landing;
    }

    @Override
    protected void findView() {
        userid = findViewById(R.id.userid);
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

    public void signInTap(View view) {
        String id = userid.getText().toString().trim();
        // Input that is blank or only spaces is empty after trimming; it shows an error and the
        // screen stays open.
        if (id.equals("")) {
            Toast.makeText(this, R.string.userid_error, Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceUtil.commitString("userid", id);
        startActivity(new Intent(this, Welcome.class));
        // Finished, so Back from Welcome does not return to sign-in.
        finish();
    }
}
