/*
 * Gives activities a fixed setup order: onCreate sets the layout from setViewId, then calls
 * findView, init, initEvents and loadData in turn, and registers a shared IM listener. When the IM
 * listener reports a forced offline, it shows a message, clears the stored user id and device, and
 * opens the login screen in a new task. Activity results are passed on to every fragment, and
 * permission results to EasyPermissions.
 */
package com.bratetra.LoveSpouse.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.common.tencent.base.IMEventListener;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.common.utils.ToastUtil;
import com.bratetra.LoveSpouse.module.login_registration.LandingActivity;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findView so that subclasses can look up their views there.
        setContentView(setViewId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findView();
        init(savedInstanceState);
        initEvents();
        loadData();
        MuSeApplication.addIMEventListener(mIMEventListener);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected abstract int setViewId();
    protected abstract void findView();
    protected abstract void init(Bundle savedInstanceState);
    protected abstract void initEvents();
    protected abstract void loadData();

    /**
     * Static, so it holds no activity; it uses the application context, which is why NEW_TASK is
     * needed to start the login screen.
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage(MuSeApplication.mInstance.getString(R.string.visitors_login));
            Intent intent = new Intent(MuSeApplication.mInstance, LandingActivity.class);
            MuSeApplication.whichDevice = null;
            // Clearing the id makes Welcome treat the user as logged out on the next launch.
            PreferenceUtil.commitString("userid","");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MuSeApplication.mInstance.startActivity(intent);
        }
    };

    /** A fragment that starts an activity through getActivity() (VideoShockMode's video pick) gets its result here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, so each fragment must check requestCode
        // itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as receiver lets EasyPermissions deliver its grant and denial
        // callbacks to it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
