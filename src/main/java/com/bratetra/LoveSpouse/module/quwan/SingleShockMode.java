/*
 * Runs a page of nine tappable tiles, each of which switches one shock pattern on an external
 * device on or off and shows a matching GIF while it is active. A tap pauses all nine animations.
 * If the tapped tile was idle, it plays that tile and sends its start command; if the tile was
 * already playing, it sends the shared stop command instead. Flags on MuSeApplication pick one of
 * three routes: a JSON message to a remote partner, a BLE advertisement through BeaconManager, or
 * a GATT write through BleManager. The advertising route keeps one Timer field, which every
 * handler, the visibility callback and onDestroyView cancel before replacing or dropping it.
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
 * Fragment driven by BaseFragment hooks: setViewId names the layout, findView binds the views, and
 * initEvents attaches the listeners. The listeners dereference the bound fields, so findView must
 * have run before any tap is handled. No field records the active pattern. The playing state of
 * each GIF is the only record of which tile is on, so the views double as the mode state.
 */
public class SingleShockMode extends BaseFragment {
    /**
     * Holds at most one pending one-second task for the advertising route. Every handler cancels
     * and clears it before making a new one, so a task left from an earlier tap cannot restart an
     * old payload or stop a new one. Timer runs its task on its own background thread, so
     * BeaconManager is called from that thread as well as from the UI thread.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Click targets, one per pattern. Each wave_NN_Tap toggles the GIF wave_NN with the same
     * number.
     */
    private RelativeLayout wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap;
    private RelativeLayout wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap;
    /**
     * Animated indicators. Whether the tapped tile's GIF is playing decides between its start and
     * stop branches. Pausing all nine before playing one keeps at most one animating.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06, wave_07, wave_08, wave_09;
    /**
     * Replaced with a new map on every sendJson call, so no key from an earlier message carries
     * over into the next.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Serialized form of the latest message, overwritten by each sendJson call just before it is
     * sent.
     */
    private String jsonStr;

    /**
     * Left empty: savedInstanceState is ignored, so the active pattern is not restored when the
     * fragment is recreated.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Tells BaseFragment which layout to inflate. Every id looked up in findView must exist in
     * shock_mode_layout; otherwise findViewById returns null and the listener setup or a tap fails
     * on first use.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_layout;
    }

    /**
     * Binds the nine GIF indicators and the nine tap containers. setUserVisibleHint can be called
     * before the view exists, which is why that method null-checks each GIF. initEvents uses the
     * containers without checks, so it relies on this binding.
     */
    @Override
    protected void findView(View mView) {
        // The indicator GIFs only show state; the isPlaying result of each one is what the click
        // handlers branch on.
        wave_01 = mView.findViewById(R.id.wave_01);
        wave_02 = mView.findViewById(R.id.wave_02);
        wave_03 = mView.findViewById(R.id.wave_03);
        wave_04 = mView.findViewById(R.id.wave_04);
        wave_05 = mView.findViewById(R.id.wave_05);

        wave_06 = mView.findViewById(R.id.wave_06);
        wave_07 = mView.findViewById(R.id.wave_07);
        wave_08 = mView.findViewById(R.id.wave_08);
        wave_09 = mView.findViewById(R.id.wave_09);

        // The containers, not the GIFs, receive the clicks. A container with a missing id would
        // make initEvents throw when it sets the listener.
        wave_01_Tap = mView.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = mView.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = mView.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = mView.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = mView.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = mView.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = mView.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = mView.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = mView.findViewById(R.id.wave_09_Tap);

    }

    /**
     * Nothing to load: the patterns are fixed byte commands taken from BluetoothCommand.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Registers nine listeners with the same shape. They differ only in the GIF they test, the
     * digit sent to a remote partner, the advertised payload and the GATT command. Any change to
     * the toggle or transport logic has to be repeated in all nine, and in setUserVisibleHint,
     * which repeats the stop branch.
     */
    @Override
    protected void initEvents() {
        // Tile 1: remote digit "1", advertised payload bleE49c6c, GATT command bleShockMode1.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle test. An idle GIF means this tile is being switched on; a playing GIF
                // means the user tapped the active tile again to switch it off. Each listener
                // checks only its own GIF, so tapping another tile while this one plays goes
                // straight to that tile's start branch and replaces the pattern, with no stop
                // command sent in between.
                if (wave_01.isPlaying() == false) {
                    // Pausing every GIF, the tapped one included, clears whichever tile was
                    // active, so after play() only this tile animates.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // The animation starts before any command is sent, so the GIF shows the choice
                    // whatever the outcome of the send.
                    wave_01.play();
                    // Route choice, checked in this order. In remote-control mode the digit goes
                    // to the partner and no Bluetooth call is made. Otherwise noBleBluetooth
                    // chooses advertising over a GATT connection. With isRemoteControl true, any
                    // locally attached device gets nothing from this fragment.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("1");
                    } else {
                        // Advertising route: the command is broadcast with startAdvertising rather
                        // than written over a connection. The 0xFF first argument is the same in
                        // every call in this file.
                        if (MuSeApplication.noBleBluetooth) {
                            // Stopping the current broadcast first makes the new payload replace
                            // whatever was being advertised rather than running beside it.
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling the previous timer matters. Its pending task could
                            // otherwise fire up to one second later and either restart the
                            // previous tile's payload or stop this one. Timer.cancel discards
                            // scheduled tasks; a task that is already running is allowed to
                            // finish.
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Begins broadcasting tile 1's payload straight away; the timer below
                            // refreshes it once.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE49c6c);

                            // This is always true here, because the timer was cleared just above,
                            // so a fresh Timer and its thread are created on every start tap.
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Timer.schedule with only a delay runs the task once. Example: a
                                // tap at t=0 starts the broadcast; at t=1000 ms it is stopped and
                                // restarted with the same payload. After that the broadcast keeps
                                // running with no further timer work until the next tap, a hide or
                                // onDestroyView.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE49c6c);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Connected route: writes the command bytes to the BLE_WRITE_UUID
                            // characteristic under BLE_SERVICE_UUID2 on MuSeApplication.bleDevice.
                            // The result arrives later through the callback, not as a return
                            // value.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode1,
                                    new BleWriteCallback() {
                                        // Runs after the write is reported done; current and total
                                        // describe the write's progress and are not used.
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // Logs a fixed success message under tag "ddd". No
                                            // tile state depends on it.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed write leads to no action, so the GIF keeps
                                        // playing whether or not the device received the command.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    });
                        }
                    }
                } else {
                    // Stop branch: the tapped tile was the active one, so all GIFs are paused and
                    // none is played again.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote partners receive "0" as the stop code, whichever tile was active.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        // On the advertising route, stop means broadcasting the shared stop
                        // payload for a moment rather than simply going quiet.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // bleE5157d is the stop payload used by all nine tiles and by
                            // setUserVisibleHint.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            // A new timer is created here for the same reason as on start: the
                            // cancel above just cleared the field.
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Unlike the start branch, this task only stops advertising.
                                // Example: a tap at t=0 broadcasts the stop payload; at t=1000 ms
                                // the broadcast ends and the radio stays quiet.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT stop: bleStopShock is the same command for every tile, so the
                            // device is not told which pattern is ending.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 2: remote digit "2", advertised payload bleE7075e, GATT command bleShockMode2.
        // Otherwise the same as tile 1.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile 2's start branch runs even while another tile is active, since only wave_02
                // is tested.
                if (wave_02.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Only wave_02 resumes after the blanket pause, so the grid shows one active
                    // tile.
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("2");
                    } else {
                        // With noBleBluetooth set, tile 2 broadcasts instead of writing; no
                        // connection to bleDevice is used on this route.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Any earlier broadcast was stopped and its timer cancelled just
                            // above, so only bleE7075e is on air from here.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE7075e);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // One refresh of bleE7075e after 1000 ms, run on the timer's
                                // thread.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE7075e);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Sends bleShockMode2 over the existing connection. Nothing here
                            // checks that bleDevice is connected first.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode2,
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
                } else {
                    // Tile 2 tapped while playing: pause everything and send the shared stop.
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
                        sendJson("0");
                    } else {

                        // Same stop handling as tile 1: stop, cancel the timer, broadcast the stop
                        // payload, then end the broadcast after one second.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Ends the stop broadcast; nothing restarts advertising
                                        // until the next start tap.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // Stop over GATT uses bleStopShock, the same as every other tile.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 3: remote digit "3", advertised payload bleE68e4f, GATT command bleShockMode3.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An idle wave_03 means start. Two quick taps on the same tile therefore alternate
                // start and stop.
                if (wave_03.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // wave_03 is the only GIF left playing after this line.
                    wave_03.play();
                    // Remote mode sends "3" and skips every Bluetooth call below.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("3");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Starts advertising tile 3's payload; the timer below repeats it
                            // once.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE68e4f);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // After 1000 ms, stop and start bleE68e4f once more. A tap before
                                // then cancels this task first.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE68e4f);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Writes bleShockMode3 through the same service and characteristic as
                            // every other tile.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode3,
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
                } else {
                    // Tile 3 switched off: every GIF is paused, including ones that were already
                    // idle.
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
                        sendJson("0");
                    } else {

                        // The stop broadcast uses the same timer field, so a pending start refresh
                        // from tile 3 is cancelled before the stop payload goes out.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // One second after the stop payload starts, advertising
                                        // ends.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // bleStopShock over the connection; its result is only logged.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 4: remote digit "4", advertised payload bleE1313d, GATT command bleShockMode4.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start when wave_04 is idle, stop when it is playing.
                if (wave_04.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    // Plays tile 4's animation once the other eight are paused.
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // In remote mode sendJson builds a message whose data field is "4".
                        sendJson("4");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Begins the tile 4 broadcast after clearing the old one and its
                            // timer.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE1313d);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // The single refresh of bleE1313d at 1000 ms. Because schedule is
                                // given no period, it does not repeat.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE1313d);
                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT route for tile 4: bleShockMode4 goes to
                            // MuSeApplication.bleDevice.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode4,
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
                } else {
                    // Stop branch for tile 4, identical to the other tiles.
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
                        sendJson("0");
                    } else {

                        // Advertising stop for tile 4: the old broadcast and pending task are
                        // cleared before bleE5157d is sent.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Quiets the radio one second after the stop payload.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // Connected stop command, shared by all tiles.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 5: remote digit "5", advertised payload bleE0b82a, GATT command bleShockMode5.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_05's playing state alone decides the branch.
                if (wave_05.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Resumes only wave_05.
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote digit "5" goes to the partner stored under friend_id.
                        sendJson("5");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Broadcasts bleE0b82a right away, after the previous broadcast and
                            // timer have been cleared.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE0b82a);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Refreshes bleE0b82a once after one second on the timer's
                                // background thread.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE0b82a);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Writes bleShockMode5 over the connection.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode5,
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
                } else {
                    // Tile 5 switched off: pause all nine and send the stop command.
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
                        sendJson("0");
                    } else {

                        // The stop broadcast follows the same stop, cancel, start and delayed-stop
                        // order as every tile.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Ends the stop payload broadcast after 1000 ms.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // bleStopShock for tile 5, the same bytes as every other stop.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 6: remote digit "6", advertised payload bleE32318, GATT command bleShockMode6.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch when wave_06 is idle.
                if (wave_06.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Only wave_06 animates after this line.
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote digit "6".
                        sendJson("6");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Broadcasts tile 6's payload once the earlier one is stopped.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE32318);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises bleE32318 once at 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE32318);
                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT write of bleShockMode6.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode6,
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
                } else {
                    // Tile 6 off: pause everything; no tile stays animated.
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
                        sendJson("0");
                    } else {

                        // Advertising stop for tile 6 through the shared stop payload.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Stops the stop broadcast one second later.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // bleStopShock over the connection.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 7: remote digit "7", advertised payload bleE2aa09, GATT command bleShockMode7.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_07 idle means start; playing means stop.
                if (wave_07.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Plays wave_07 alone.
                    wave_07.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote digit "7".
                        sendJson("7");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Starts broadcasting bleE2aa09 after the previous broadcast and timer
                            // are cleared.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE2aa09);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // A one-time refresh of bleE2aa09 after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE2aa09);
                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT write of bleShockMode7.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode7,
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
                } else {
                    // Tile 7 off: all GIFs paused.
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
                        sendJson("0");
                    } else {

                        // Advertising stop, the same as the other tiles.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Ends advertising one second after the stop payload.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // Connected stop via bleStopShock.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 8: remote digit "8", advertised payload bleEd5df1, GATT command bleShockMode8.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start when wave_08 is idle.
                if (wave_08.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Only wave_08 animates after this.
                    wave_08.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote digit "8".
                        sendJson("8");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // Broadcasts bleEd5df1 once the old broadcast and its timer are gone.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEd5df1);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Refreshes bleEd5df1 once after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEd5df1);

                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT write of bleShockMode8.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode8,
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
                } else {
                    // Tile 8 off: all nine GIFs paused.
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
                        sendJson("0");
                    } else {

                        // Advertising stop with the shared stop payload.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Stops advertising a second after the stop payload.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // Connected stop via bleStopShock.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

        // Tile 9: remote digit "9", advertised payload bleEcd4e0, GATT command bleShockMode9. It
        // is the last of the nine listeners, and setUserVisibleHint repeats their stop branch.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start when wave_09 is idle, stop when it is playing.
                if (wave_09.isPlaying() == false) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();

                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Plays wave_09 alone after the blanket pause.
                    wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote digit "9", the highest code; "0" is kept for stop.
                        sendJson("9");
                    } else {

                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Broadcasts bleEcd4e0 once the previous broadcast has been stopped
                            // and its timer dropped.
                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEcd4e0);

                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises bleEcd4e0 once, 1000 ms after the tap.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleEcd4e0);
                                    }
                                }, 1000);
                            }
                        } else {
                            // GATT write of bleShockMode9.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode9,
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
                } else {
                    // Tile 9 off: all GIFs paused.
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
                        sendJson("0");
                    } else {

                        // Advertising stop for tile 9, the same sequence as the other tiles.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (null != bluetoothRadioTimer) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                            if (null == bluetoothRadioTimer) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Ends the stop broadcast after one second.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            // Connected stop via bleStopShock.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShock,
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
        });

    }


    /**
     * Builds a flat string map for one command and hands it, serialized with Gson, to
     * MuSeApplication.mInstance.send, addressed to the stored friend_id. sendData is the tile
     * digit "1" to "9", or "0" for stop. Example: tapping tile 4 in remote mode sends a message
     * with data "4", userid and recvuserid from preferences, the stored nickname as name, and
     * empty mode and deviceName.
     */
    private void sendJson(String sendData) {
        // A fresh map on each call, so values are never left over from an earlier message.
        jsonMap = new HashMap<>();
        // maxhom and cmd are fixed values that are the same on every message; only data varies
        // from tap to tap.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Preferences are read on every call, so a changed user id, friend id or nickname takes
        // effect on the next tap. A missing entry falls back to the empty-string default passed
        // here.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", sendData);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // mode and deviceName are sent as empty strings rather than left out, so every message
        // carries the same eight keys.
        jsonMap.put("mode", "");
        jsonMap.put("deviceName", "");
        // HashMap iteration order is unspecified, so the key order in the JSON text is not fixed;
        // whatever reads it must look keys up by name.
        jsonStr = new Gson().toJson(jsonMap);
        // The destination is read from the same friend_id preference that fills recvuserid.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Called when this page's visibility to the user changes. When it is hidden, every GIF is
     * paused and the stop command goes out by whichever route is active, even if no tile was
     * playing. When it becomes visible, only the superclass runs, so no pattern resumes by itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls that arrive before the fragment is attached are ignored, so no stop command is
        // sent from a detached fragment.
        if (isAdded()) {
            if (!isVisibleToUser) {
                // The null checks cover a call that comes after attachment but before findView has
                // bound the GIFs.
                if (wave_01 != null) {
                    wave_01.pause();
                }
                if (wave_02 != null) {
                    wave_02.pause();
                }
                if (wave_03 != null) {
                    wave_03.pause();
                }
                if (wave_04 != null) {
                    wave_04.pause();
                }
                if (wave_05 != null) {
                    wave_05.pause();
                }

                if (wave_06 != null) {
                    wave_06.pause();
                }
                if (wave_07 != null) {
                    wave_07.pause();
                }
                if (wave_08 != null) {
                    wave_08.pause();
                }
                if (wave_09 != null) {
                    wave_09.pause();
                }

                // On hide the stop is sent unconditionally: a partner receives "0", or a device
                // receives the stop payload or bleStopShock, whatever the GIFs showed.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {

                    // The same advertising stop as the tiles use: clear the broadcast and timer,
                    // send the stop payload, then go quiet after one second.
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (null != bluetoothRadioTimer) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared stop payload, the same bytes the tile stop branches advertise.
                        BeaconManager.getInstance().startAdvertising(0xFF, BluetoothCommand.bleE5157d);
                        if (null == bluetoothRadioTimer) {
                            bluetoothRadioTimer = new Timer();
                            // After 1000 ms this task ends advertising. If the view is destroyed
                            // first, onDestroyView cancels it.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Connected stop via bleStopShock; a failure is only visible as a missing
                        // log line.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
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
    }

    /**
     * Tears down only the advertising route: it stops broadcasting and cancels any pending
     * one-second task, so the task cannot fire after the view is gone. No stop command is written
     * or sent to a partner here; only setUserVisibleHint does that when the page is hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is only ever created while noBleBluetooth is set, so the cleanup is tied to
        // that same flag.
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            if (null != bluetoothRadioTimer) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
