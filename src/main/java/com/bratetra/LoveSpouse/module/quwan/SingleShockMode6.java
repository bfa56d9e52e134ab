/*
 * A screen of six waveform buttons that choose a vibration pattern on a paired device and switch
 * it off again. Each tap area toggles its own GifView: tapping an idle wave pauses all six, plays
 * that one and sends its mode number, and tapping the wave that is already playing pauses all and
 * sends a stop. The command goes out over one of three channels, checked in order: a JSON message
 * to a remote friend, a BLE advertisement through BeaconManager with a one-second follow-up on a
 * shared Timer, or a two-byte GATT write to MuSeApplication.bleDevice. Hiding the page or
 * destroying its view sends the same stop, so the device does not keep running after the screen is
 * left.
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

/*
单独震动6：波形
 */
public class SingleShockMode6 extends BaseFragment {
    /**
     * One animation per waveform. Whether a view is playing is the only record of which mode is
     * active: at most one is playing after any tap, and none after a stop.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06;
    /**
     * Clickable areas, one over each animation. Their click listeners, set in initEvents, hold all
     * of the toggle and send logic.
     */
    private RelativeLayout wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap, wave_06_Tap;
    /**
     * Rebuilt from scratch on every sendJson call, so no key is left over from an earlier message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the JSON text most recently built by sendJson. It is kept only as a field and is
     * overwritten on the next send.
     */
    private String jsonStr;

    /**
     * Timer shared by every handler on the advertising channel, holding the pending one-second
     * follow-up task. Each handler cancels the old timer before it makes a new one, so a follow-up
     * from an earlier tap never runs after a newer command has started.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Binds every animation and tap area by layout id. The listeners in initEvents and the
     * lifecycle methods below dereference these fields without a null check, so this has to have
     * run before them.
     */
    @Override
    protected void findView(View view) {
        //GifView
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        //触摸区域
        wave_01_Tap = view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = view.findViewById(R.id.wave_06_Tap);

    }

    @Override
    protected void initEvents() {
        // Wave 1 handler. The same shape is repeated for waves 2 to 6, and they differ only in the
        // mode number, the advertised constant and the first payload byte.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {//01
            @Override
            public void onClick(View v) {
                // The playing state decides the action. If wave 1 is idle, the tap selects it; if
                // it is already playing, the tap turns everything off. Example: with wave 3
                // running, a tap here pauses wave 3, plays wave 1 and sends "1". A second tap
                // pauses all six and sends "0".
                if (!wave_01.isPlaying()) {
                    // All six are paused first, including this one, so that only the selected
                    // animation plays afterwards whichever wave was active before.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_01.play();
                    // The channel is chosen by priority. Remote control takes precedence over the
                    // advertising mode, and the direct BLE write is used only when both flags are
                    // false.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // The current advertisement is stopped before a new one starts, so only
                        // one command is broadcast at a time.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling the pending timer matters when taps come less than a second
                        // apart. Without it, a follow-up from an earlier wave could restart that
                        // wave's advertisement after this one has begun.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Broadcasts the wave-1 command with 0xff as the first argument. The same
                        // first argument is used for every advertisement in this class.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE49c6c);
                        // The field was just cleared above, so a fresh timer is made on every pass
                        // here.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This is a one-shot task: schedule with a delay alone runs once,
                            // after 1000 ms, on the Timer's own thread rather than the UI thread.
                            // For a start command it stops and then re-issues the same
                            // advertisement once.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE49c6c);
                                }
                            }, 1000);
                        }

                    } else {
                        // Direct-write payload: the first byte is the wave number (1 here) and the
                        // second is 0. This matches the "1" sent to the remote side. A stop is
                        // written as {0x00, 0x00}.
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x01;
                        bytes[1] = 0x00;

                        // Writes to the characteristic Constant.BLE_WRITE_UUID under
                        // Constant.BLE_SERVICE_UUID2 on the device kept in
                        // MuSeApplication.bleDevice.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // The success callback only logs. The log text means "data
                                        // sent successfully".
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                } else {
                    // Stop branch: this wave was playing, so every animation is paused and nothing
                    // is played.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "0" is the stop value on the remote channel. Every stop path in this
                        // class uses it.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // bleE5157d is the advertisement used by every stop path: all six
                        // handlers, the visibility change and the view teardown.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Unlike the start paths, the follow-up for a stop only ends
                            // advertising after one second and does not re-broadcast.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }

                    } else {
                        // Stop payload on the direct-write channel: both bytes are zero.
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });

        // Wave 2 handler. It follows the wave 1 pattern with mode "2", bleE7075e, and first byte
        // 2.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {//02
            @Override
            public void onClick(View v) {
                // Same toggle rule as wave 1: idle selects this wave, playing stops everything.
                if (!wave_02.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Wave 2's advertised command. The follow-up task below re-issues this
                        // same constant after one second.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE7075e);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE7075e);
                                }
                            }, 1000);
                        }

                    } else {
                        byte[] bytes = new byte[2];
                        // 0x2 has the same value as 0x02. The first byte is the wave number, as in
                        // the other handlers.
                        bytes[0] = 0x2;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Turning wave 2 off sends the same "0" as every other stop, so the remote
                        // side gets no indication of which wave was stopped.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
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
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });

        // Wave 3 handler: mode "3", bleE68e4f, first byte 3.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {//03
            @Override
            public void onClick(View v) {
                if (!wave_03.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Cancel, start, then schedule: the same sequence as in the earlier
                        // handlers, so a quick tap from another wave cannot leave its follow-up
                        // pending.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE68e4f);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE68e4f);
                                }
                            }, 1000);
                        }

                    } else {
                        byte[] bytes = new byte[2];
                        // The payload is {0x03, 0x00}, the wave number followed by a zero byte.
                        bytes[0] = 0x03;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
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
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });

        // Wave 4 handler: mode "4", bleE1313d, first byte 4.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {//04
            @Override
            public void onClick(View v) {
                if (!wave_04.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Wave 4's advertised command, broadcast now and once more after one
                        // second by the task below.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE1313d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE1313d);
                                }
                            }, 1000);
                        }

                    } else {
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x04;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop from wave 4 falls back to the shared stop advertisement, which ends
                        // after one second.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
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
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });

        // Wave 5 handler: mode "5", bleE0b82a, first byte 5.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {//05
            @Override
            public void onClick(View v) {
                if (!wave_05.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Wave 5's advertised command. The earlier timer was cancelled just above,
                        // so only this wave's follow-up can run.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE0b82a);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE0b82a);
                                }
                            }, 1000);
                        }

                    } else {
                        byte[] bytes = new byte[2];
                        // The payload is {0x05, 0x00}.
                        bytes[0] = 0x05;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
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
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });

        // Wave 6 handler: mode "6", bleE32318, first byte 6. It is the last of the six
        // near-identical listeners.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {//06
            @Override
            public void onClick(View v) {
                if (!wave_06.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Wave 6's advertised command, re-issued once by the one-second task.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE32318);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE32318);
                                }
                            }, 1000);
                        }

                    } else {
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x06;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop from wave 6 uses the shared bleE5157d advertisement, like every
                        // other stop.
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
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
                        byte[] bytes = new byte[2];
                        bytes[0] = 0x00;
                        bytes[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                bytes,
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
                }
            }
        });
    }

    /**
     * Builds and sends one remote-control message. data is the wave number "1" to "6", or "0" to
     * stop. The sender, the receiver and the display name are read from preferences on each call,
     * so changes to those preferences take effect on the next send.
     */
    private void sendJson(String data) {
        // A new map is made on each call and replaces the previous one in the field.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Falls back to an empty string when no userid is stored. The same default applies to
        // friend_id and nickname below.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The receiver in the body is the same friend_id that is passed as the address to send on
        // the last line.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // mode and deviceName are always sent as empty strings from this screen.
        jsonMap.put("mode", "");
        jsonMap.put("deviceName", "");
        // Gson serializes the map as a flat JSON object of string fields. Because HashMap has no
        // fixed order, the field order in jsonStr is not guaranteed.
        jsonStr = new Gson().toJson(jsonMap);
        // Delivery goes through the application instance. Nothing is returned here, and no result
        // is checked.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }


    /**
     * Called when this page's visibility changes. Losing visibility sends the same stop as a
     * second tap on the active wave. Gaining visibility does nothing, so a mode stays off until
     * the user taps again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call comes first so that the base fragment's visibility state is updated
        // before the stop is sent.
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded() check skips everything while the fragment is not attached. This method can
        // be called before attachment, and at that point the wave fields may still be unset.
        if (isAdded()) {
            // Only the hidden case acts. The stop is sent even if no wave was playing, which costs
            // one redundant command.
            if (!isVisibleToUser) {
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                // The same channel priority as the tap handlers: remote, then advertising, then
                // the direct write.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    // Cancels any pending follow-up from a start tap so that it cannot
                    // re-broadcast a wave command after this stop.
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This follow-up ends advertising one second after the stop was
                                // broadcast.
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }

                } else {
                    // The stop payload {0x00, 0x00} is written to the device directly.
                    byte[] bytes = new byte[2];
                    bytes[0] = 0x00;
                    bytes[1] = 0x00;
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            Constant.BLE_SERVICE_UUID2,
                            Constant.BLE_WRITE_UUID,
                            bytes,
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
            }
        }
    }

    /**
     * Final stop when the view is torn down. It pauses the animations and sends "0" on the active
     * channel, so leaving the screen also switches the device off.
     */
    @Override
    public void onDestroyView() {
        // The superclass teardown runs first. The wave fields still hold their views, so the pause
        // calls that follow work on those views.
        super.onDestroyView();
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        // Same channel priority as every other send in this class.
        if (MuSeApplication.isRemoteControl) {
            sendJson("0");
        } else if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            // Clears any follow-up that is still pending from the last tap before the final stop
            // is broadcast.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                // The local copy pins this exact Timer for the task. Even if the field is later
                // replaced, the task cancels the timer that scheduled it.
                Timer timer = bluetoothRadioTimer;
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling from inside its own task makes this run the timer's last one,
                        // so its background thread can end after the single stop.
                        timer.cancel();
                    }
                }, 1000);
            }

        } else {
            // Direct-write stop: both bytes zero, the same as the stop taps.
            byte[] bytes = new byte[2];
            bytes[0] = 0x00;
            bytes[1] = 0x00;
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    Constant.BLE_SERVICE_UUID2,
                    Constant.BLE_WRITE_UUID,
                    bytes,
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
    }

    /**
     * Supplies the layout whose ids findView looks up. Every wave and tap id used above has to
     * exist in it.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_6_layout;
    }

    /**
     * There is no extra setup; all wiring is done in findView and initEvents.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Nothing is loaded. The screen's state lives entirely in the animations and the shared timer.
     */
    @Override
    protected void loadData() {
    }

}
