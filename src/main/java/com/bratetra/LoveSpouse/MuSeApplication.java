package com.bratetra.LoveSpouse;

import android.app.Application;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.common.tencent.base.IMEventListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MuSeApplication extends Application {

    public static MuSeApplication mInstance;
    public static String isNewUser;
    public static String whichDevice;
    public static boolean isRemoteControl;
    public static BaseFragment nowClassicModeVC;

    private static final List<IMEventListener> imEventListeners = new CopyOnWriteArrayList<>();

    private static final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            for (IMEventListener listener : imEventListeners) {
                listener.onForceOffline();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (!imEventListeners.contains(listener)) {
            imEventListeners.add(listener);
        }
    }
}
