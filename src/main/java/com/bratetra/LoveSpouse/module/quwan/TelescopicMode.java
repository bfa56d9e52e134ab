/*
 * A control screen whose nine tap areas drive two settings: the first three choose a strength
 * value and the other six choose a frequency value. A frequency area tapped while it is already
 * animating clears the frequency back to 0. Every change is pushed out one of three ways, picked
 * from flags on MuSeApplication: a JSON message to a remote friend, a short beacon advertisement,
 * or a two-byte BLE write. Each GifView's playing state also serves as the record of which option
 * is selected, so pausing and playing them is part of the selection logic. When the page is
 * hidden, frequency is reset and all animations are paused, and visibility changes re-select the
 * middle strength.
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
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.common.bluetooth.BeaconManager;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TelescopicMode extends BaseFragment {

    /**
     * Animated indicators, one per option; wave_01 to wave_03 belong to the strength group and
     * wave_04 to wave_09 to the frequency group. Within a group at most one is left playing, and
     * isPlaying() is what the handlers check to tell whether an option is already selected.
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
     * Clickable containers, one per indicator, that receive the taps; they are wired up in
     * initEvents, so findView must have filled them first or setOnClickListener would throw on
     * null.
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
     * Rebuilt from scratch on every sendJson call, so no entry carries over from an earlier
     * message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the last serialized message; it is overwritten on each sendJson call and read only
     * there.
     */
    private String jsonStr;

    /**
     * First byte of the BLE payload; 0 means no frequency is selected, which is both the starting
     * value and the value restored on deselect, hide and view teardown. Taps on wave_04 to wave_09
     * set it to 1 to 6.
     */
    private byte whichFrequency = 0;
    /**
     * Second byte of the BLE payload, set to 2, 3 or 4 by wave_01, wave_02 or wave_03; the
     * starting value 3 matches wave_02, the option loadData selects. Unlike whichFrequency it is
     * never reset, so hiding the page keeps the last strength.
     */
    private byte whichStrength = 3;

    /**
     * Holds at most one pending task that ends a beacon advertisement after 1000 ms; each new send
     * cancels the previous timer before making a new one, so a fresh tap restarts the one-second
     * window instead of being cut short by an older task.
     */
    private Timer bluetoothRadioTimer;

    /**
     * The arguments bundle is ignored; all state comes from field defaults and MuSeApplication
     * flags.
     */
    @Override
    protected void init(Bundle arguments) {

    }

    /**
     * Layout resource inflated for this fragment; it must contain every wave_* id looked up in
     * findView.
     */
    @Override
    protected int setViewId() {
        return R.layout.telescopic_mode_layout;
    }

    /**
     * Binds the eighteen view fields; each id must exist in the layout or the field stays null and
     * later pause() or setOnClickListener calls fail.
     */
    @Override
    protected void findView(View view) {
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);
        wave_01_Tap = view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = view.findViewById(R.id.wave_09_Tap);
    }

    /**
     * Attaches one listener per tap area. Every listener follows the same steps: update
     * whichStrength or whichFrequency, pause the group's indicators, play the tapped one, then
     * send through the transport chosen by MuSeApplication.isRemoteControl, then noBleBluetooth,
     * then BLE as the fallback. The remote branch sends the tapped area's number, while the BLE
     * branch sends the two setting bytes, so the two carry different values for the same tap.
     */
    @Override
    protected void initEvents() {
        // Strength option with value 2; frequency is left as it is.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a strength option that is already playing does nothing, so strength
                // cannot be cleared the way frequency can.
                if (!wave_01.isPlaying()) {
                    // The field is set before the send below so the BLE write carries the new
                    // strength; for example, with frequency still at its initial 0 this tap writes
                    // {0, 2}.
                    whichStrength = 2;
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    // Only the strength indicators are paused first; a playing frequency indicator
                    // keeps running because the two groups are independent.
                    wave_01.play();

                    // Remote control wins over both local transports; the string is the tap area's
                    // number, not the strength value, so wave_01 sends "1" while its strength is
                    // 2.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Any advertisement still running from an earlier tap is stopped and its
                        // timer discarded before a new one begins, which keeps only one stop task
                        // alive.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // The advertisement is started with an empty data array and the value 255;
                        // no setting value from this fragment is placed in it.
                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        // Always true here because the field was just nulled; a new Timer is built
                        // for every advertisement.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The stop runs on the Timer's own background thread one second later;
                            // the field is not cleared afterwards, so the next tap cancels an
                            // already finished timer, which Timer allows.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Both current values are sent together, so a strength tap also repeats
                        // the current frequency and vice versa.
                        byte[] bytes = {whichFrequency, whichStrength};
                        // Writes to the device stored in MuSeApplication.bleDevice on the fixed
                        // service and write characteristic; the callback only logs on success.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed write is not retried and leaves the indicators and
                                    // fields already changed, so the screen may show a selection
                                    // the device did not receive.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Strength option with value 3, the default; loadData and the visible branch of
        // setUserVisibleHint both trigger this handler by simulated click, which is how the page
        // announces its initial state.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When wave_02 is already playing nothing is sent, which is why setUserVisibleHint
                // checks isPlaying before clicking.
                if (!wave_02.isPlaying()) {
                    whichStrength = 3;
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_02.play();

                    // Sends "2" remotely; a local BLE write here would be {whichFrequency, 3}.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {

                        // With frequency 0 this writes {0, 3}.
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Strength option with value 4, the highest of the three.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same no-op rule as the other strength areas when the tapped indicator is already
                // running.
                if (!wave_03.isPlaying()) {
                    // Example: after wave_06 set frequency 3, tapping here writes {3, 4} over BLE,
                    // or sends "3" remotely.
                    whichStrength = 4;
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // First frequency option, value 1. Unlike the strength areas, each frequency area toggles:
        // a tap on a non-playing indicator selects it and a tap on the playing one deselects the
        // whole group.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection branch: the tapped indicator was paused, so it becomes the active
                // frequency.
                if (!wave_04.isPlaying()) {
                    // Frequency codes run 1 to 6 for wave_04 to wave_09, one below the remote
                    // number minus two; for example wave_04 sends "4" remotely but writes 1 over
                    // BLE.
                    whichFrequency = 1;
                    // All six frequency indicators are paused, including the tapped one, then the
                    // tapped one alone is played, leaving exactly one running in the group.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Starting playback after the pauses is what marks this option as selected for
                    // the next isPlaying check.
                    wave_04.play();

                    // Remote number for this option is "4".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // For example, with strength at its default 3 this writes {1, 3}.
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    // Deselect branch: the tapped indicator was already running, so frequency
                    // returns to 0 and no indicator in the group is played again.
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Every frequency area sends "0" on deselect, so the remote side gets the same
                    // message whichever option was cleared.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // The beacon path behaves the same for select and deselect: it advertises
                        // the same empty data for one second regardless of which value changed.
                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Deselect write carries 0 as its first byte with the unchanged strength,
                        // for example {0, 3}.
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Second frequency option, value 2, remote number "5"; its toggle logic matches wave_04.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused indicator means this option is not selected yet, so the tap selects it;
                // otherwise it clears the frequency.
                if (!wave_05.isPlaying()) {
                    // Selecting here replaces any other frequency, because the pauses below stop
                    // whichever indicator was running.
                    whichFrequency = 2;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote number "5" identifies the tap area; the BLE byte for the same tap
                        // is 2.
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    // Clearing from this area has the same effect as clearing from any other
                    // frequency area: 0 locally and "0" remotely.
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Third frequency option, value 3, remote number "6".
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_06.isPlaying()) {
                    // Example BLE payload after this tap with strength 4: {3, 4}.
                    whichFrequency = 3;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote number for this option is "6".
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Fourth frequency option, value 4, remote number "7".
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_07.isPlaying()) {
                    // Example BLE payload with the default strength: {4, 3}.
                    whichFrequency = 4;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("7");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Fifth frequency option, value 5, remote number "8".
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_08.isPlaying()) {
                    // Example BLE payload with strength 2: {5, 2}.
                    whichFrequency = 5;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("8");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Sixth and last frequency option, value 6, remote number "9", the highest digit sent by
        // any tap area.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_09.isPlaying()) {
                    // Highest frequency value; the BLE first byte ranges over 0 to 6 across all
                    // handlers.
                    whichFrequency = 6;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote number for this option is "9".
                        sendJson("9");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    // Deselecting the last option resets to 0 just like the others, and since all
                    // six indicators end paused no frequency area reads as selected afterwards.
                    whichFrequency = 0;
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        // Sends "0" for the cleared frequency, the same code used by
                        // setUserVisibleHint when the page is hidden.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        byte[] dataBytes = new byte[] {};
                        BeaconManager.getInstance().startAdvertising(255, dataBytes);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Deselect write, for example {0, 4} if wave_03 was the last strength
                        // chosen.
                        byte[] bytes = {whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Packs a single code into a JSON message for the paired friend and sends it through the
     * application-wide sender. Missing preferences fall back to empty strings, so a message is
     * still built and sent even with no stored user or friend id.
     */
    private void sendJson(String data) {
        // A fresh map per call means the key set is always the same eight entries, with only the
        // code and stored preference values varying.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Sender and receiver ids come from stored preferences on each call, so a change to the
        // stored friend takes effect on the next tap.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The same friend_id is read again below as the send target, so the message's receiver
        // field and its destination agree.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // mode and deviceName are always sent empty from this screen.
        jsonMap.put("mode", "");
        jsonMap.put("deviceName", "");
        // Gson writes the map as a flat JSON object of string pairs; because the map is a HashMap,
        // the order of keys in the text is not fixed.
        jsonStr = new Gson().toJson(jsonMap);
        // Delivery goes through MuSeApplication.mInstance, which must already be set when a tap
        // happens in remote mode.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * On first load the middle strength is selected by simulating a tap, so the selection,
     * animation and first send all go through wave_02's listener; this relies on initEvents having
     * run already.
     */
    @Override
    protected void loadData() {
        // Only a page the user can see triggers the default selection; a page loaded in the
        // background waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            // If wave_02 is already playing the click has no effect, because its handler ignores
            // taps on a running indicator.
            wave_02_Tap.performClick();
        }
    }

    /**
     * Reacts to the page being shown or hidden. Hiding clears the frequency and pauses every
     * indicator, then sends that state; showing re-selects the default strength if it is not
     * active.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call runs first so getUserVisibleHint reflects the new value before any
        // click below reaches loadData-style logic.
        super.setUserVisibleHint(isVisibleToUser);//对界面可见进行处理
        // The hint can arrive before the fragment is attached, when the view fields may not be set
        // yet; the isAdded check skips all work in that case.
        if (isAdded()) {
            // Hidden branch: unlike a tap, this pauses both groups, so after returning no
            // indicator reads as playing.
            if (!isVisibleToUser) {
                // Only frequency is reset; whichStrength keeps its last value, so the BLE write
                // below is {0, lastStrength}, for example {0, 4} after wave_03.
                whichFrequency = 0;
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();

                // The same three-way transport choice as the tap handlers, with the deselect code
                // "0" for remote mode.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    // Hiding still starts a one-second advertisement with the same empty data used
                    // by the taps.
                    byte[] dataBytes = new byte[] {};
                    BeaconManager.getInstance().startAdvertising(255, dataBytes);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                } else {
                    // This write sends the cleared frequency with the retained strength.
                    byte[] bytes = {whichFrequency, whichStrength};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            Constant.BLE_SERVICE_UUID2,
                            Constant.BLE_WRITE_UUID,
                            bytes, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                }
            } else {
                // Shown branch: since hiding paused wave_02, this usually fires, restoring
                // strength 3 and sending it; frequency stays 0 because hiding reset it.
                if (!wave_02.isPlaying()) {
                    // Going through performClick reuses wave_02's listener, so the send and
                    // animation happen exactly as for a real tap.
                    wave_02_Tap.performClick();
                }
            }
        }
    }

    /**
     * Tears down local state when the view goes away: frequency is reset and all indicators
     * paused, but nothing is sent to a remote friend or over BLE here.
     */
    @Override
    public void onDestroyView() {
        // The superclass teardown runs before the pauses; the GifView fields still refer to the
        // old views, which is why pause() can be called on them afterwards.
        super.onDestroyView();
        // Resetting here means a recreated view starts with no frequency, matching the field's
        // initial value; strength is kept.
        whichFrequency = 0;
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();
        // Only the beacon mode is cleaned up, by stopping any running advertisement so it does not
        // outlive the view.
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling the pending timer prevents its stop task from firing later on the
            // background thread after the view is gone.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
