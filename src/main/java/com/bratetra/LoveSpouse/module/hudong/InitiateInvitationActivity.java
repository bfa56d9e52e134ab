/*
 * Hosts VideoShockMode in remote-control mode. It saves the target friend and raises the app-wide
 * isRemoteControl flag, which onDestroy lowers again.
 */
package com.bratetra.LoveSpouse.module.hudong;

import android.os.Bundle;

import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.module.quwan.VideoShockMode;

/** Remote control: while it is open, the panel of the current device sends each command to the friend (extra friendUID). */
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
        // Stored as friend_id before the panel is added, so the target is set before any command
        // can be sent. A missing extra stores null, which removes the key.
        PreferenceUtil.commitString("friend_id", getIntent().getStringExtra("friendUID"));
        MuSeApplication.isRemoteControl = true;
        // After recreation the fragment manager restores the panel itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.invitation_content, new VideoShockMode()).commit();
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MuSeApplication.isRemoteControl = false;
    }
}
