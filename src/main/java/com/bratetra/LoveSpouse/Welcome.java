/*
 * Runs the splash screen and decides where the user goes next. If a user id is stored, it fetches
 * that user's info, logs into Tencent IM with the returned signature, and on success marks the
 * session as valid and broadcasts "webSocketConnect". Three seconds after init, a timer reads the
 * session state: a known state goes through the main-thread handler to either the login screen or
 * MainActivity, while a still-unknown state goes straight to login. Network or IM login errors
 * show a message and go to login at once.
 */
package com.bratetra.LoveSpouse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.common.utils.HttpRequestUtil;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.module.login_registration.LandingActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseActivity {

    /**
     * -1 means not yet known, 0 means IM login succeeded, and 1 means the user must log in.
     */
    private int isOverdue = -1;

    private LocalBroadcastManager localBroadcastManager;

    private Timer timer;

    @Override
    protected int setViewId() {
        return R.layout.welcome;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        isLandOverdue();

        timer = new Timer();
        // Fires once after 3000 ms on the timer's own thread. The known-state branch therefore
        // hands off to welHandler rather than touching the UI here.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isOverdue != -1){
                    welHandler.sendEmptyMessage(1);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }else{
                    // Reached when the user-info request or the IM login is still pending at the
                    // three-second mark.
                    toLogin();
                }
            }
        }, 3 * 1000);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Created as a field, so it binds to the looper of the thread constructing the activity, which
     * is the main thread.
     */
    Handler welHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isOverdue == 1){
                toLogin();
            }else{
                Intent intent = new Intent(Welcome.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    };

    private void isLandOverdue(){
        // An empty stored user id counts as logged out, and isOverdue is set to 1 without a
        // request.
        if (!PreferenceUtil.getString("userid","").equals("")){
            HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getUserInfo&id=" + PreferenceUtil.getString("userid",""),true, new HttpRequestUtil.ResponseListener() {
                @Override
                public void getResponseData(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject responseObject = jsonObject.getJSONObject("response");
                        Boolean result = responseObject.getBoolean("result");
                        if(result){
                            // The "isnew" flag from the reply is kept in a static field on the
                            // application.
                            MuSeApplication.isNewUser = jsonObject.getString("isnew");
                            String userID = PreferenceUtil.getString("userid","");
                            String userSign = jsonObject.getString("usersig");
                            V2TIMManager.getInstance().login(userID, userSign, new V2TIMCallback() {
                                @Override
                                public void onError(int code, String desc) {
                                    Toast.makeText(Welcome.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    toLogin();
                                }

                                @Override
                                public void onSuccess() {
                                    // isOverdue becomes 0 only after IM login succeeds, so
                                    // MainActivity is opened only for a user with an active IM
                                    // session.
                                    isOverdue = 0;
                                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                                    v2TIMUserFullInfo.setAllowType(1);
                                    // The outcome of updating the profile is ignored in both
                                    // callbacks.
                                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(int code, String desc) {

                                        }
                                    });
                                    // Sent through LocalBroadcastManager, so only receivers inside
                                    // this app that registered for "webSocketConnect" get it.
                                    Intent intent = new Intent("webSocketConnect");
                                    localBroadcastManager.sendBroadcast(intent);
                                }
                            });
                        }else {
                            isOverdue = 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void returnException(Exception e, String msg) {
                    Toast.makeText(Welcome.this, Welcome.this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    toLogin();
                }
            });
        }else{
            isOverdue = 1;
        }
    }

    private void toLogin(){
        startActivity(new Intent(Welcome.this, LandingActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from starting another screen after this one is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
