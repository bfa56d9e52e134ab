/*
 * Drives a fragment with two groups of three animated GIF tiles, each tile toggling one mode. A
 * tap on an idle tile pauses its group, plays that tile and sends mode "1", "2" or "3" through
 * playingFalse. A tap on a playing tile pauses the group and sends "0" through playingTrue. Both
 * senders choose a transport from MuSeApplication flags: JSON relayed to a friend under remote
 * control, BLE advertising through BeaconManager when noBleBluetooth is set, otherwise a GATT
 * write through BleManager. The advertising path shares bluetoothRadioTimer, which cancelTimer
 * must clear before a new one-second timer is scheduled.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.base.BluetoothCommand;
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.common.bluetooth.BeaconManager;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单种震动
 */
public class SingleShockMode_6_Alone extends BaseFragment {
    private GifView wave10, wave11, wave12;
    private RelativeLayout wave10Tap, wave11Tap, wave12Tap;
    /**
     * Holds the one-second timer of the advertising path. While it is non-null, sendBle and
     * settingTimer advertise without scheduling another timer, which is why callers run
     * cancelTimer first.
     */
    private Timer bluetoothRadioTimer;

    private GifView wave101, wave111, wave121;
    private RelativeLayout wave101Tap, wave111Tap, wave121Tap;

    /**
     * Rebuilt on every sendJson call; these fields keep only the last message.
     */
    private HashMap<String, String> jsonMap;
    private String jsonStr;

    @Override
    protected int setViewId() {
        return R.layout.shock_mode_6_alone_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void findView(View view) {
        wave10 = view.findViewById(R.id.wave_10);
        wave11 = view.findViewById(R.id.wave_11);
        wave12 = view.findViewById(R.id.wave_12);

        wave101 = view.findViewById(R.id.wave_101);
        wave111 = view.findViewById(R.id.wave_111);
        wave121 = view.findViewById(R.id.wave_121);

        wave10Tap = view.findViewById(R.id.wave_10_Tap);
        wave11Tap = view.findViewById(R.id.wave_11_Tap);
        wave12Tap = view.findViewById(R.id.wave_12_Tap);

        wave101Tap = view.findViewById(R.id.wave_101_Tap);
        wave111Tap = view.findViewById(R.id.wave_111_Tap);
        wave121Tap = view.findViewById(R.id.wave_121_Tap);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

        //脉冲点击事件处理
        wave10Tap.setOnClickListener(view -> {
            //如果之前相同的没有播放，点击的时候就播放，停止之前所有的动画效果。
            if (!wave10.isPlaying()) {
                // Pausing all three before play leaves at most one animating tile in this group;
                // the other group's tiles are left as they are.
                removeDh(wave10, wave11, wave12);
                wave10.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                // Both arrays are empty, so the advertising and write paths send an empty array;
                // only the remote path carries the mode, here "1".
                playingFalse(bytes1, bytes2, "1");
            } else {
                //否则相反，暂停没有播放的动画效果
                removeDh(wave10, wave11, wave12);

                byte[] bytes1 = {};
                byte[] bytes2 = {};

                // Stopping sends mode "0" and restarts no tile, so after this tap every tile in
                // the group is paused.
                playingTrue(bytes1, bytes2, "0");
            }
        });

        //连跳点击事件处理
        wave11Tap.setOnClickListener(view -> {
            if (!wave11.isPlaying()) {
                removeDh(wave10, wave11, wave12);
                wave11.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingFalse(bytes1, bytes2, "2");
            } else {
                removeDh(wave10, wave11, wave12);

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingTrue(bytes1, bytes2, "0");
            }
        });
        //来回点击事件处理
        wave12Tap.setOnClickListener(view -> {
            if (!wave12.isPlaying()) {
                removeDh(wave10, wave11, wave12);
                wave12.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingFalse(bytes1, bytes2, "3");
            } else {
                removeDh(wave10, wave11, wave12);
                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingTrue(bytes1, bytes2, "0");
            }
        });

        // The second group repeats the first with the same modes "1" to "3", so the data sent does
        // not show which group was tapped.
        wave101Tap.setOnClickListener(view -> {
            //如果之前相同的没有播放，点击的时候就播放，停止之前所有的动画效果。
            if (!wave101.isPlaying()) {
                removeDh(wave101, wave111, wave121);
                wave101.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingFalse(bytes1, bytes2, "1");
            } else {
                //否则相反，暂停没有播放的动画效果
                removeDh(wave101, wave111, wave121);

                byte[] bytes1 = {};
                byte[] bytes2 = {};

                playingTrue(bytes1, bytes2, "0");
            }
        });

        wave111Tap.setOnClickListener(view -> {
            if (!wave111.isPlaying()) {
                removeDh(wave101, wave111, wave121);
                wave111.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingFalse(bytes1, bytes2, "2");
            } else {
                removeDh(wave101, wave111, wave121);

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingTrue(bytes1, bytes2, "0");
            }
        });

        wave121Tap.setOnClickListener(view -> {
            if (!wave121.isPlaying()) {
                removeDh(wave101, wave111, wave121);
                wave121.play();

                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingFalse(bytes1, bytes2, "3");
            } else {
                removeDh(wave101, wave111, wave121);
                byte[] bytes1 = {};
                byte[] bytes2 = {};
                playingTrue(bytes1, bytes2, "0");
            }
        });
    }

    /**
     * 播放处理
     *
     * @param bytes1
     * @param bytes2
     * @param mode1
     */
    private void playingTrue(byte[] bytes1, byte[] bytes2, String mode1) {
        // Flags are checked in order, so isRemoteControl wins even when noBleBluetooth is also
        // true. On the advertising path the old timer is cleared and settingTimer advertises the
        // bytes, then stops after one second.
        if (MuSeApplication.isRemoteControl) {
            sendJson(mode1);
        } else if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
            settingTimer(bytes1);
        } else {

            setData(bytes2);
        }
    }

    /**
     * 播放处理
     *
     * @param bytes2
     */
    private void playingFalse(byte[] bytes1, byte[] bytes2, String mode2) {
        // Same routing as playingTrue, except that the advertising path uses sendBle. Its timer
        // stops advertising after one second and then restarts it with an empty payload instead of
        // leaving it off.
        if (MuSeApplication.isRemoteControl) {
            sendJson(mode2);
        } else if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
            sendBle(bytes1);
        } else {
            setData(bytes2);
        }
    }


    /**
     * 开启蓝牙广播并设置一秒关闭广播定时器
     *
     * @param shakeArrs
     */

    private void sendBle(byte[] shakeArrs) {


        BeaconManager.getInstance().startAdvertising(0xFF, shakeArrs);

        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread about 1000 ms later; because advertising
                    // restarts with an empty array, it stays on after the first second.
                    BeaconManager.getInstance().stopAdvertising();
                    BeaconManager.getInstance().startAdvertising(0xFF, new byte[]{});
                }
            }, 1000l);
        }
    }


    private void removeDh(GifView wave1, GifView wave2, GifView wave3) {
        wave1.pause();
        wave2.pause();
        wave3.pause();
    }

    /**
     * Pauses nine views by splitting them into three calls to the three-argument overload.
     */
    private void removeDh(GifView wave1, GifView wave2, GifView wave3, GifView wave4, GifView wave5, GifView wave6, GifView wave7, GifView wave8, GifView wave9) {
        removeDh(wave1, wave2, wave3);
        removeDh(wave4, wave5, wave6);
        removeDh(wave7, wave8, wave9);
    }


    /**
     * 做切换的时候使用，表示选项卡选择的状态 ：false
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment is attached and becoming hidden. It pauses both groups and
        // sends "30" through playingTrue, the same mode onDestroyView sends on the remote path.
        if (isAdded() && !isVisibleToUser) {
            removeDh(wave101, wave111, wave121);
            removeDh(wave10, wave11, wave12);
            playingTrue(new byte[]{}, new byte[]{}, "30");
        }
    }

    //发送蓝牙数据
    private void setData(byte[] data) {
        // Writes to the device held in MuSeApplication.bleDevice on the service and characteristic
        // given by the Constant UUIDs; success only logs.
        BleManager.getInstance().write(
                MuSeApplication.bleDevice,
                Constant.BLE_SERVICE_UUID2,
                Constant.BLE_WRITE_UUID,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e("ddd", "发送数据成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {


                    }
                });

    }


    //停止播放
    private void cancelTimer() {
        // Stops advertising first, then cancels and clears the timer so the next sendBle or
        // settingTimer call schedules a fresh one.
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeDh(wave101, wave111, wave121);
        removeDh(wave10, wave11, wave12);
        // Same three-way choice as the senders, but the direct write sends
        // BluetoothCommand.bleStopShock instead of an empty array, and the remote path sends "30".
        if (MuSeApplication.isRemoteControl) {
            sendJson("30");
        } else if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
            byte[] bytes1 = {};
            settingTimer(bytes1);
        } else {
            setData(BluetoothCommand.bleStopShock);
        }
    }


    /**
     * 开启蓝牙广播并设置一秒关闭广播定时器
     */

    private void settingTimer(byte[] shakeArrs) {


        BeaconManager.getInstance().startAdvertising(0xFF, shakeArrs);

        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            // The local copy lets the task cancel the exact Timer it belongs to, even if the field
            // was replaced or cleared meanwhile. The field itself stays non-null until cancelTimer
            // runs.
            Timer timer = bluetoothRadioTimer;
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                    timer.cancel();
                }
            }, 1000l);
        }
    }


    /**
     * 发送 json
     */
    private void sendJson(String mode) {
        // Each message is a flat string map: sender and receiver ids and nickname come from
        // preferences with "" as default, "data" carries the mode, and "mode" and "deviceName" are
        // sent empty. Gson turns it into a JSON object with, for example, "data":"1", and
        // MuSeApplication.mInstance.send delivers it addressed to the stored friend_id.
        jsonMap = new HashMap<>();

        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", mode);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "");
        jsonMap.put("deviceName", "");
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

}
