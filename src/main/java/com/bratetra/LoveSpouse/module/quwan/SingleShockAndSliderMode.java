/*
 * Shows nine pattern buttons, each with an animated GIF, plus a five-step level selector, and
 * turns each choice into a command for the paired device. Every handler picks one of three
 * transports in the same order of precedence: a JSON message relayed through
 * MuSeApplication.mInstance to the stored friend_id when isRemoteControl is set, else a BLE
 * advertisement through BeaconManager when noBleBluetooth is set, else a GATT write to
 * MuSeApplication.bleDevice through BleManager. The GIF views double as state: tapping an idle
 * pattern plays only that one and sends it, while tapping the playing one pauses all and sends a
 * stop. The advertising path shares one Timer field that each handler cancels before scheduling a
 * single follow-up one second later. Hiding the page or destroying its view pauses everything and
 * sends the stop command.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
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

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单次模式 ：震动结合滑轨
 */
public class SingleShockAndSliderMode extends BaseFragment {

    /**
     * The nine animations, one per pattern. Their isPlaying() state is the only record of which
     * pattern is active. Each tap handler reads it to decide between starting and stopping.
     */
    private GifView wave_01;
    private GifView wave_02;
    private GifView wave_03;
    private GifView wave_04;
    private GifView wave_05;
    private GifView wave_06;
    private GifView wave_07;
    private GifView wave_08;
    private GifView wave_09;
    /**
     * The nine tap targets. The click listener on each one toggles the animation with the same
     * number and sends that pattern's command.
     */
    private RelativeLayout wave_01_Tap;
    private RelativeLayout wave_02_Tap;
    private RelativeLayout wave_03_Tap;
    private RelativeLayout wave_04_Tap;
    private RelativeLayout wave_05_Tap;
    private RelativeLayout wave_06_Tap;
    private RelativeLayout wave_07_Tap;
    private RelativeLayout wave_08_Tap;
    private RelativeLayout wave_09_Tap;
    /**
     * Segmented radio group whose five buttons, brightness1 to brightness5, select the level. Its
     * checked-change listener sends the level on every change of selection.
     */
    private SegmentedGroup brightnessSelected;
    /**
     * The Timer for the current one-shot follow-up on the advertising path. Every handler that
     * advertises cancels it, clears it and then makes a new one. That way at most one delayed task
     * from this field is pending, and a later press cannot be overridden by an earlier press's
     * task.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Rebuilt as a new map before each remote send, so no key from an earlier message can carry
     * into the next one.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the Gson serialization of jsonMap from the latest remote send. It is overwritten on
     * each send.
     */
    private String jsonStr;

    /**
     * Nothing to set up from the saved state. All view binding happens in findView and all
     * listener wiring happens in initEvents.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * The layout must contain every id that findView looks up. A missing id would leave a field
     * null and make the first handler that touches it throw.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_slider_mode_layout;
    }

    /**
     * Binds the nine animations, their nine tap areas and the level selector to fields. Every
     * listener and lifecycle method below dereferences these fields without null checks, so this
     * must run before any of them can fire.
     */
    @Override
    protected void findView(View v) {
        wave_01 = v.findViewById(R.id.wave_01);
        wave_02 = v.findViewById(R.id.wave_02);
        wave_03 = v.findViewById(R.id.wave_03);
        wave_04 = v.findViewById(R.id.wave_04);
        wave_05 = v.findViewById(R.id.wave_05);
        wave_06 = v.findViewById(R.id.wave_06);
        wave_07 = v.findViewById(R.id.wave_07);
        wave_08 = v.findViewById(R.id.wave_08);
        wave_09 = v.findViewById(R.id.wave_09);

        wave_01_Tap = v.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = v.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = v.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = v.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = v.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = v.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = v.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = v.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = v.findViewById(R.id.wave_09_Tap);

        brightnessSelected = v.findViewById(R.id.brightnessSelected);
    }

    /**
     * Wires the level selector and the nine pattern taps. All ten listeners follow the same
     * three-way transport choice, and the nine tap listeners also share the toggle rule described
     * on the first one.
     */
    @Override
    protected void initEvents() {
        // Runs on each change of level, including the programmatic check in loadData. It does not
        // touch the animations, so changing the level leaves the current pattern playing.
        brightnessSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The remote path takes precedence over both Bluetooth paths. When isRemoteControl
                // is true, nothing is written or advertised locally, and the friend's app receives
                // only the JSON message.
                if (MuSeApplication.isRemoteControl) {
                    // Same envelope as sendJson, but built inline because the data value here is a
                    // level string rather than a pattern digit. Pattern digits and level strings
                    // share the "data" key, so the receiver can only tell them apart by value.
                    jsonMap = new HashMap<>();
                    jsonMap.put("maxhom", "json");
                    jsonMap.put("cmd", "data");
                    jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                    jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
                    // Maps the checked button to its level string, from "51" for brightness1 up to
                    // "55" for brightness5. An id outside the five leaves the map without a "data"
                    // key, and the message is still sent.
                    switch (id) {
                        case R.id.brightness1:
                            jsonMap.put("data", "51");
                            //一级震动档
                            break;
                        case R.id.brightness2:
                            jsonMap.put("data", "52");
                            //二级震动档
                            break;
                        case R.id.brightness3:
                            jsonMap.put("data", "53");
                            //三级震动档
                            break;
                        case R.id.brightness4:
                            jsonMap.put("data", "54");
                            //四级震动档
                            break;
                        case R.id.brightness5:
                            jsonMap.put("data", "55");
                            //五级震动档
                            break;
                    }
                    // The sender's nickname comes from preferences. "mode" and "deviceName" are
                    // always sent as empty strings on this screen.
                    jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                    jsonMap.put("mode", "");
                    jsonMap.put("deviceName", "");
                    // A HashMap does not keep insertion order, so the key order in the JSON text
                    // is not fixed. A receiver has to read the fields by name.
                    jsonStr = new Gson().toJson(jsonMap);
                    // The same friend_id preference is read twice, once for the "recvuserid" field
                    // and once as the send target, so both always match for a given message.
                    MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
                } else if (MuSeApplication.noBleBluetooth) {
                    // Stopping the current broadcast and cancelling the pending task come before
                    // the new broadcast. Otherwise a task scheduled by an earlier press could fire
                    // up to one second later and replace this level with an older command.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    byte[] data = {};
                    switch (id) {
                        case R.id.brightness1:
                            data = new byte[]{};
                            //一级震动档
                            break;
                        case R.id.brightness2:
                            data = new byte[]{};
                            //二级震动档
                            break;
                        case R.id.brightness3:
                            data = new byte[]{};
                            //三级震动档
                            break;
                        case R.id.brightness4:
                            data = new byte[]{};
                            //四级震动档
                            break;
                        case R.id.brightness5:
                            data = new byte[]{};
                            //五级震动档
                            break;
                    }

                    BeaconManager.getInstance().startAdvertising(0xFF, data);
                    // The field was cleared just above, so a new Timer is always made here.
                    // Timer.schedule with a single delay runs the task once, 1000 ms later, and
                    // does not repeat it.
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            // The follow-up runs on the Timer's own thread, not the UI thread. It
                            // restarts the broadcast once, one second after the first start.
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                                BeaconManager.getInstance().startAdvertising(0xFF, new byte[]{});
                            }
                        }, 1 * 1000);
                    }
                } else {
                    // The GATT path. Each level is a two-byte command whose first byte steps from
                    // 0x51 for brightness1 to 0x55 for brightness5, and whose second byte is 0x00.
                    // For example, checking brightness3 writes {0x53, 0x00}.
                    byte[] data = new byte[]{};
                    switch (id) {
                        case R.id.brightness1:
                            data = new byte[]{0x51, 0x00};
                            //一级震动档
                            break;
                        case R.id.brightness2:
                            data = new byte[]{0x52, 0x00};
                            //二级震动档
                            break;
                        case R.id.brightness3:
                            data = new byte[]{0x53, 0x00};
                            //三级震动档
                            break;
                        case R.id.brightness4:
                            data = new byte[]{0x54, 0x00};
                            //四级震动档
                            break;
                        case R.id.brightness5:
                            data = new byte[]{0x55, 0x00};
                            //五级震动档
                            break;
                    }

                    // BleManager writes the bytes asynchronously to the characteristic named by
                    // Constant.BLE_WRITE_UUID, under the service Constant.BLE_SERVICE_UUID2, on
                    // the device held in MuSeApplication.bleDevice. The callback reports the
                    // result later, and this method returns before the write completes.
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            Constant.BLE_SERVICE_UUID2,
                            Constant.BLE_WRITE_UUID,
                            data,
                            new BleWriteCallback() {
                                // Only logs. The UI does not change whether the write succeeds or
                                // not.
                                @Override
                                public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // A failed write is dropped with no retry and no message to the
                                // user. The animation and the checked level still show the new
                                // choice.
                                @Override
                                public void onWriteFailure(final BleException exception) {
                                }
                            });
                }
            }
        });

        // Pattern one. Worked trace: if pattern seven is playing and this is tapped, wave_01 is
        // idle, so all nine pause, wave_01 plays and "1" (or its advertisement or GATT command) is
        // sent. A second tap finds wave_01 playing, so all nine pause and the stop command goes
        // out.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation's own state decides the action, so this listener needs no extra
                // flag. Tapping the active pattern turns it off, and tapping any other pattern
                // switches to that one.
                if (!wave_01.isPlaying()) {
                    // Pausing all nine before playing one keeps at most one animation running,
                    // which keeps the isPlaying() checks in the other eight listeners consistent
                    // with the last command sent.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_01.play();

                    // Same precedence as the level listener: remote first, then advertising, then
                    // the GATT write.
                    if (MuSeApplication.isRemoteControl) {
                        // Sends pattern digit "1" through the remote envelope. Digits "1" to "9"
                        // select the patterns on this screen, and "0" is the stop value used by
                        // every stop branch.
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stop the running broadcast and drop any pending follow-up before
                        // advertising this pattern. That way a follow-up left from an earlier tap
                        // cannot re-advertise an earlier pattern after this one starts.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Broadcasts BluetoothCommand.bleE49c6c, which is this pattern's
                        // advertising payload. The nine patterns each use a different
                        // BluetoothCommand constant on this path.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE49c6c);
                        // The field was just cleared, so a fresh Timer is always made and stored.
                        // This is what lets the next tap cancel it.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Timeline: at 0 ms this pattern starts advertising. At 1000 ms the
                            // task stops advertising and starts the same payload again, and the
                            // broadcast then continues until another handler stops it.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE49c6c);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // The connected-device path writes BluetoothCommand.bleShockMode1.
                        // Patterns one to nine map to bleShockMode1 to bleShockMode9 in the same
                        // order as the tap areas.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode1,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // The stop branch. All nine animations are paused, so afterwards no tap
                    // listener sees its animation as playing, and the next tap on any pattern
                    // starts it.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // "0" is the shared stop value. It is sent the same way no matter which
                    // pattern was playing.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Same ordering as the start branch: end the current broadcast and cancel
                        // the pending follow-up before advertising the stop payload.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // BluetoothCommand.bleE5157d is the stop payload on the advertising path.
                        // The same constant appears in every stop branch, in setUserVisibleHint
                        // and in onDestroyView.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Unlike the start follow-up, this task does not restart anything. The
                            // stop payload is broadcast for about 1000 ms, and then advertising
                            // ends entirely.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // On the GATT path, BluetoothCommand.bleStopShock is the single stop
                        // command for all nine patterns.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }

            }
        });

        // Pattern two follows the same toggle as pattern one. Its values are remote digit "2",
        // broadcast bleE7075e and GATT command bleShockMode2, and its stop branch is identical to
        // pattern one's.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks wave_02, not wave_01. Each listener must test its own animation, or
                // tapping it would never reach the stop branch.
                if (!wave_02.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Played after the pause loop, so that only this animation ends up running.
                    wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Carries "2" in the "data" field, using the envelope that sendJson
                        // builds.
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clearing the pending follow-up here matters when taps come less than one
                        // second apart. For example, if pattern one was tapped at 0 ms and pattern
                        // two at 400 ms, cancelling stops the 1000 ms task from restarting
                        // bleE49c6c over bleE7075e.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern two.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE7075e);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Re-advertises bleE7075e once after 1000 ms, unless another tap
                            // cancels it first.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE7075e);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern two. The write is asynchronous, and the
                        // animation change above has already happened, whatever the result.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode2,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Tapping the active pattern two lands here and pauses all nine animations.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop, the same "0" as every other pattern.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Stop payload, the same as in every stop branch.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // After one second, advertising is stopped and nothing is restarted.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop command for pattern two's stop branch.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }

            }
        });

        // Pattern three uses remote digit "3", broadcast bleE68e4f and GATT command bleShockMode3.
        // Otherwise it matches pattern one.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Idle means start: pause all, play wave_03 and send pattern three. Playing means
                // stop.
                if (!wave_03.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "3" through sendJson.
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Cancel before re-scheduling so that only this tap's follow-up remains
                        // pending.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern three.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE68e4f);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // One-shot restart of the same payload after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE68e4f);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern three.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode3,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern three. All animations are paused.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends the remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertises the shared stop payload for about one second.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern three.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern four uses remote digit "4", broadcast bleE1313d and GATT command bleShockMode4.
        // Worked trace on the advertising path: a tap at 0 ms advertises bleE1313d, a restart at
        // 1000 ms advertises it again, and a second tap at 3000 ms cancels nothing pending,
        // advertises bleE5157d, and ends advertising at 4000 ms.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle test for pattern four.
                if (!wave_04.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "4" through sendJson.
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // End the current broadcast and the pending task before switching to
                        // pattern four's payload.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern four.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE1313d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Restarts bleE1313d once after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE1313d);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern four.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode4,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern four.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload on the advertising path.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising one second after the stop payload starts.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern four.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern five uses remote digit "5", broadcast bleE0b82a and GATT command bleShockMode5,
        // and follows the same toggle.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle test for pattern five.
                if (!wave_05.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "5" through sendJson.
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stop first, then cancel, then advertise, as in the other listeners.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern five.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE0b82a);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Re-advertises bleE0b82a once after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE0b82a);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern five.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode5,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern five.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Stops advertising after 1000 ms with no restart.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern five.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern six uses remote digit "6", broadcast bleE32318 and GATT command bleShockMode6.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle test for pattern six.
                if (!wave_06.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "6" through sendJson.
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears the running broadcast and the pending follow-up.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern six.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE32318);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // One-shot restart of bleE32318 after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE32318);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern six.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode6,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern six.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern six.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern seven uses remote digit "7", broadcast bleE2aa09 and GATT command bleShockMode7.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle test for pattern seven.
                if (!wave_07.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "7" through sendJson.
                        sendJson("7");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stop and cancel before the new broadcast.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern seven.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE2aa09);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Restarts bleE2aa09 once after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE2aa09);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern seven.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode7,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern seven.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Stops advertising after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern seven.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern eight uses remote digit "8", broadcast bleEd5df1 and GATT command bleShockMode8.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle test for pattern eight.
                if (!wave_08.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "8" through sendJson.
                        sendJson("8");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears the running broadcast and the pending follow-up.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern eight.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEd5df1);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // One-shot restart of bleEd5df1 after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEd5df1);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern eight.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode8,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern eight.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern eight.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Pattern nine, the last tap area, uses remote digit "9", broadcast bleEcd4e0 and GATT
        // command bleShockMode9.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle test for pattern nine.
                if (!wave_09.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "9", the highest pattern digit on this screen.
                        sendJson("9");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stop and cancel before advertising pattern nine.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Advertising payload for pattern nine.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEcd4e0);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Re-advertises bleEcd4e0 once after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEcd4e0);
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT command for pattern nine.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleShockMode9,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                } else {
                    // Stop branch for pattern nine.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop value "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // Shared stop payload.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Stops advertising after 1000 ms.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1 * 1000);
                        }
                    } else {
                        // GATT stop for pattern nine.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Builds the relay envelope with the given string as "data", serializes it with Gson, and
     * sends it to the friend_id user through MuSeApplication.mInstance. Callers pass "1" to "9" to
     * start a pattern and "0" to stop. The method neither checks the value nor touches the
     * animations.
     */
    private void sendJson(String id) {
        // A new map for each message, replacing the shared field, so one message's keys never leak
        // into the next.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The receiver id and the send target below come from the same preference key.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", id);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "");
        jsonMap.put("deviceName", "");
        // The field keeps the serialized text after the send.
        jsonStr = new Gson().toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Checking brightness5 changes the selector's checked id, so the group's change listener runs,
     * provided initEvents has already attached it. That sends level five through whichever
     * transport is active when the data loads.
     */
    @Override
    protected void loadData() {
        //设置强度等级
        brightnessSelected.check(R.id.brightness5);
    }

    /**
     * Called with false when the fragment stops being the visible page. The code treats that like
     * leaving the screen: all animations pause and the stop command goes out on the active
     * transport.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call comes first so the fragment's recorded hint is updated before the
        // stop logic runs.
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is attached, the hint can arrive with the view fields still unset.
        // Skipping the whole block then avoids pausing views that do not exist yet.
        if (isAdded()) {
            if (!isVisibleToUser) {// 相当于onPause方法
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();
                // Sends the stop even if no pattern was playing, so hiding the page always sends
                // one stop command.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else if (MuSeApplication.noBleBluetooth) {
                    // Cancels any pending pattern restart so that it cannot re-advertise a pattern
                    // after the stop.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    // Broadcasts the stop payload, and the task below ends advertising after 1000
                    // ms.
                    BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1 * 1000);
                    }
                } else {
                    // GATT stop sent on hide. It is asynchronous, and its failure is ignored like
                    // the others.
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            Constant.BLE_SERVICE_UUID2,
                            Constant.BLE_WRITE_UUID,
                            BluetoothCommand.bleStopShock,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                @Override
                                public void onWriteFailure(final BleException exception) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Stops everything when the view is torn down, so a pattern does not keep running after the
     * screen is gone. The view fields still point to the old views here, which is why pausing them
     * after super.onDestroyView() works.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();
        // Same three-way stop as the other stop branches.
        if (MuSeApplication.isRemoteControl) {
            sendJson("0");
        } else if (MuSeApplication.noBleBluetooth) {
            // Stop and cancel before advertising the stop payload.
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }

            // Stop payload for teardown, broadcast for about one second.
            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                // Capturing the Timer in a local lets the task cancel this exact Timer even if a
                // later handler replaces the field. Cancelling lets the Timer's background thread
                // end once no further tasks remain.
                Timer timer = bluetoothRadioTimer;
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        // Calling cancel from inside the Timer's own task is allowed by
                        // java.util.Timer. The current run finishes, and the Timer then discards
                        // any other scheduled tasks and stops its thread.
                        timer.cancel();
                    }
                }, 1 * 1000);
            }
        } else {
            // GATT stop on teardown, written to the device stored in MuSeApplication.bleDevice.
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    Constant.BLE_SERVICE_UUID2,
                    Constant.BLE_WRITE_UUID,
                    BluetoothCommand.bleStopShock,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            Log.e("ddd", "发送数据成功");
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
        }
    }
}
