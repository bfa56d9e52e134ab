/*
 * Process-wide setup and shared state. onCreate stores the instance that static helpers use as
 * their Context, then starts the image loader, FastBle and the IM SDK listener. The public static
 * fields are written by some screens and read by others: the current device, remote-control mode,
 * the connected toy, and the fragment handed to the device page. When the IM kicks this user
 * offline, every listener added through addIMEventListener hears onForceOffline.
 */
package com.bratetra.LoveSpouse;

import android.app.Application;
import android.util.Log;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.common.tencent.base.IMEventListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MuSeApplication extends Application {

    public static MuSeApplication mInstance;
    public static String isNewUser;
    public static String whichDevice;
    public static boolean isRemoteControl;
    /** The connected GATT toy, null when none. */
    public static BleDevice bleDevice;
    /** True while no GATT toy is connected: commands then go out as BLE advertising. */
    public static boolean noBleBluetooth = true;
    public static BaseFragment nowClassicModeVC;

    /**
     * Copy-on-write, so a listener can be added while onKickedOffline is iterating over the list.
     */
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
        // Set first, so later code that reaches PreferenceUtil or BeaconManager through mInstance
        // finds a Context.
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        BleManager.getInstance().init(this);
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
    }

    /** Sends the JSON to that user as an IM text message. */
    public void send(String userId, String json) {
        // The JSON is sent as the message text. Success is ignored, and a failure is only logged
        // with the SDK's code and description.
        V2TIMManager.getInstance().sendC2CTextMessage(json, userId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {

            }

            @Override
            public void onError(int code, String desc) {
                Log.e("MuSeApplication", "send to " + userId + " failed: " + code + " " + desc);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Adding the same listener twice keeps a single entry, since contains compares with
        // equals.
        if (!imEventListeners.contains(listener)) {
            imEventListeners.add(listener);
        }
    }
}
