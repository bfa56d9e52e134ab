/*
 * Drives eighteen animated tiles in two rows of nine, each a start/stop toggle for one device
 * pattern. A tap pauses every animation, then either plays the tapped tile and sends its start
 * command or, if that tile was playing, sends its row's stop command. Commands take one of three
 * routes, checked in order: a JSON message to a friend via sendJson, a short timed beacon
 * advertisement via BeaconManager, or a FastBle write to the connected device. All handlers share
 * bluetoothRadioTimer and cancel any pending task before they advertise. Hiding the page sends a
 * general stop, and destroying the view only silences the beacon.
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
 * Every handler follows one code table. First-row tile N (1 to 9) sends remote data "N" and writes
 * bleShockMode3N, and on stop sends "0", beacon bleD5964c or write bleStopShaking30. Second-row
 * tile N sends "1N" and writes bleShockMode4N, and on stop sends "20", beacon bleA5113f or write
 * bleStopShaking40. Each tile also has its own start beacon payload. Nothing in the code derives
 * one table from another, so keep all of them aligned when a tile is added or renumbered.
 */
public class SingleShockMode18 extends BaseFragment {


    /**
     * First-row animations. Every handler pauses all eighteen GifViews before it plays at most
     * one, so after any tap no more than one tile is animating. The views' isPlaying state is the
     * only record of which pattern is on.
     */
    private GifView first_wave_01,first_wave_02, first_wave_03, first_wave_04, first_wave_05, first_wave_06, first_wave_07, first_wave_08, first_wave_09;
    /**
     * Clickable containers that receive the taps. Each first_wave_NN_Tap or wave_NN_Tap toggles
     * the GifView with the same name minus the _Tap suffix, and the containers hold no state of
     * their own.
     */
    private RelativeLayout wave_01_Tap,wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap, wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap,
            first_wave_01_Tap,first_wave_02_Tap, first_wave_03_Tap, first_wave_04_Tap, first_wave_05_Tap, first_wave_06_Tap, first_wave_07_Tap, first_wave_08_Tap, first_wave_09_Tap;

    /**
     * Second-row animations, toggled by wave_NN_Tap. Their playing state decides whether a tap
     * means start or stop, in the same way as for the first row.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06, wave_07, wave_08, wave_09;

    /**
     * Rebuilt from scratch on every sendJson call, so no key from an earlier message carries into
     * the next one. In this class it is read only inside sendJson.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the Gson output of the latest sendJson call. Each call overwrites it, and it is read
     * only within that method.
     */
    private String jsonStr;

    /**
     * One timer shared by every beacon branch, including setUserVisibleHint and onDestroyView.
     * Each branch cancels and nulls it before it schedules a fresh one-shot task, so a task still
     * pending from an earlier tap cannot stop or overwrite the payload just started. The task
     * never clears the field, so after it fires the field still refers to the old timer until the
     * next beacon tap cancels it.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Layout inflated for this fragment. Every id bound in findView must exist in it, or
     * findViewById returns null and the first tap, hide or destroy that touches that field throws.
     */
    @Override
    protected int setViewId() {
        return R.layout.single_shock_mode18_layout;
    }

    /**
     * Nothing is restored from savedInstanceState. All state lives in the views' playing flags and
     * in bluetoothRadioTimer.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Binds all thirty-six views. initEvents, setUserVisibleHint and onDestroyView use these
     * fields without null checks, so this method must have run before any of them.
     */
    @Override
    protected void findView(View view) {
        // GifViews of the first row. Each one's isPlaying state is read by its matching
        // first_wave_NN_Tap handler.
        first_wave_01 = view.findViewById(R.id.first_wave_01);
        first_wave_02 = view.findViewById(R.id.first_wave_02);
        first_wave_03 = view.findViewById(R.id.first_wave_03);
        first_wave_04 = view.findViewById(R.id.first_wave_04);
        first_wave_05 = view.findViewById(R.id.first_wave_05);
        first_wave_06 = view.findViewById(R.id.first_wave_06);
        first_wave_07 = view.findViewById(R.id.first_wave_07);
        first_wave_08 = view.findViewById(R.id.first_wave_08);
        first_wave_09 = view.findViewById(R.id.first_wave_09);

        // First-row tap targets, which initEvents wires to listeners.
        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = view.findViewById(R.id.first_wave_09_Tap);

        // Second-row GifViews. Every handler pauses these together with the first row, whichever
        // row it belongs to.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);

        // Second-row tap targets. wave_01_Tap toggles wave_01, and so on up to wave_09_Tap.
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
     * No data is fetched. The screen's behaviour is set up entirely by initEvents.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Installs eighteen click listeners, one per tile. Each listener reads only its own GifView's
     * isPlaying, the two MuSeApplication flags and bluetoothRadioTimer. Each tap changes all the
     * animations and emits at most one command. The listeners run on the UI thread, one after
     * another, but the TimerTasks they schedule run later on the timer's own thread.
     */
    @Override
    protected void initEvents() {


        // First row, tile 1. Start sends remote "1", beacon bleD41f5d or write bleShockMode31.
        // Stop sends "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tile's own animation decides the action. Example: with wave_04
                // playing, a tap here finds first_wave_01 not playing, so it takes the start
                // branch. The pauses below switch wave_04 off on screen, but no stop command for
                // wave_04 is sent.
                if(!first_wave_01.isPlaying()){
                    // Pauses all eighteen animations before the chosen one is played, so whichever
                    // tile from either row was on is turned off on screen. Only the tile played
                    // below is left animating.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Played after the pauses. Swapping the order would pause the tile that had
                    // just been started.
                    first_wave_01.play();
                    // Routes the command. Remote control wins over everything, then beacon-only
                    // mode, and the connected bleDevice is written to only when neither flag is
                    // set. Both flags are static fields read at tap time, so changing them
                    // elsewhere changes the route of the next tap.
                    if (MuSeApplication.isRemoteControl) {
                        // Sends code "1" to the user stored in friend_id. In remote mode no local
                        // Bluetooth traffic happens and the timer is left untouched.
                        sendJson("1");
                    }else if (MuSeApplication.noBleBluetooth) {
                        // Stops whatever payload is being advertised, which may belong to another
                        // tile, before the new payload starts.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the task left by the previous beacon tap. Example: stop this
                        // tile, then start it again within one second. Without this cancel, the
                        // stop tap's task would still fire and end the bleD41f5d advertisement
                        // just begun.
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Begins advertising this tile's start payload. The same leading 255
                        // argument is passed in every startAdvertising call in this class.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD41f5d);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // A one-shot task that runs 1000 ms later on the Timer's background
                            // thread, not on the UI thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Stops and restarts the same bleD41f5d advertisement once,
                                    // one second after the first start. This is the only re-send,
                                    // with no further repeat.
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD41f5d);
                                }
                            }, 1000);
                        }
                    } else {
                        // Direct route: writes bleShockMode31 to characteristic BLE_WRITE_UUID of
                        // service BLE_SERVICE_UUID2 on MuSeApplication.bleDevice. FastBle reports
                        // the outcome through the callback. The tile's animation has already
                        // started, whatever the outcome.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode31, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                // Only logs a fixed message under tag ddd, at error level. current
                                // and total are FastBle's packet counters for split writes and are
                                // not inspected.
                                Log.e("ddd", "发送数据成功");

                            }

                            // Failure is ignored here. The animation started above stays on, so
                            // the next tap on this tile still takes the stop branch.
                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    // Stop branch: the tapped tile was playing. Pausing all eighteen, not just
                    // this one, leaves nothing animating after a stop.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // "0" is the stop code for all nine first-row tiles, so the receiver cannot
                    // tell which first-row tile was stopped.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleD5964c is the first-row stop payload, and every first-row tile uses
                        // the same one.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);

                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Unlike the start branch, this task only stops advertising. The stop
                            // payload is on air for about one second, and after that nothing is
                            // broadcast.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // bleStopShaking30 is the stop that all nine first-row tiles write. The
                        // second row writes bleStopShaking40 instead.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {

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


        // Second row, tile 1. Start sends "11", beacon bleA4982e or write bleShockMode41. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks wave_01, not first_wave_01. Tapping this tile while its first-row
                // counterpart plays still counts as a start.
                if(!wave_01.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Only wave_01 resumes, and first_wave_01 stays paused after this.
                    wave_01.play();

                    if (MuSeApplication.isRemoteControl) {
                        // A second-row code is the tile number plus ten, so wave_01 sends "11" and
                        // wave_09 sends "19".
                        sendJson("11");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Second-row start payloads differ from all first-row ones. This tile uses
                        // bleA4982e.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA4982e);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Re-advertises bleA4982e once after a second, the same timing
                                    // as the first row.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA4982e);
                                }
                            }, 1000);
                        }
                    } else {
                        // bleShockMode41 is the second-row counterpart of first_wave_01's
                        // bleShockMode31.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode41, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    // Stop branch for wave_01. It is reached only when wave_01 itself was playing.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "20" is the stop code shared by all nine second-row tiles, the second
                        // row's counterpart of "0".
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleA5113f is the second-row stop payload, used by every wave_NN stop
                        // branch.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);

                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Stops broadcasting one second after the stop payload began,
                                    // unless a newer beacon tap cancels this timer first.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // bleStopShaking40 is the stop write shared by the second row.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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

        // First row, tile 2. Start sends "2", beacon bleD7846f or write bleShockMode32. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tap first_wave_02 twice. On the first tap it is not playing, so it is
                // played and "2" is sent. On the second tap isPlaying is true, so every tile is
                // paused and "0" is sent.
                if(!first_wave_02.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Played only after every other tile is paused, so switching from
                    // first_wave_01 to this tile leaves a single animation running.
                    first_wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Code "2". The first-row start code equals the tile number.
                        sendJson("2");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // If first_wave_01 advertised bleD41f5d less than a second ago, its task
                        // is still pending. Cancelling it here keeps that task from restarting
                        // bleD41f5d over this bleD7846f.
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD7846f, this tile's own start payload.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD7846f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Second and last start of bleD7846f from this tap.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD7846f);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode32. The digit after 3 matches the first-row tile
                        // number.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode32, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // The same "0" as every first-row stop.
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // A stop tap on any first-row tile gives identical output on all three
                        // routes. Here the beacon route advertises bleD5964c.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // After this task runs, the beacon stays silent until the next
                                    // tap or until setUserVisibleHint hides the page.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // The same first-row stop write, bleStopShaking30.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 2. Start sends "12", beacon bleA7031c or write bleShockMode42. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with first_wave_02 playing, a tap here finds wave_02 not playing.
                // first_wave_02 is paused and wave_02 starts with code "12". The first-row stop
                // "0" is never sent.
                if(!wave_02.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Resumes wave_02 alone after the pauses.
                    wave_02.play();


                    if (MuSeApplication.isRemoteControl) {
                        // "12" is the second-row code for tile 2.
                        sendJson("12");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Timer handling is the same in every beacon branch. Only the payload
                        // differs from tile to tile.
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // This tile's start payload is bleA7031c.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA7031c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleA7031c on the timer thread one second later.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA7031c);
                                }
                            }, 1000);

                        }
                    } else {
                        // Writes bleShockMode42 for second-row tile 2.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode42, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "20" again, whichever second-row tile was playing.
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // The shared second-row stop payload, bleA5113f.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // The second-row stop write, bleStopShaking40.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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

        // First row, tile 3. Start sends "3", beacon bleD60d7e or write bleShockMode33. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A start is chosen whenever first_wave_03 is not animating, even if another tile
                // is playing.
                if(!first_wave_03.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays first_wave_03 once all others are paused.
                    first_wave_03.play();
                    // In remote mode the timer is not touched, so a task pending from an earlier
                    // beacon tap still runs if the mode was switched in between.
                    if (MuSeApplication.isRemoteControl) {
                        // Code "3" for first-row tile 3.
                        sendJson("3");
                    }else if (MuSeApplication.noBleBluetooth) {
                        // Stopping first keeps two start payloads from being requested back to
                        // back without a stop between them.
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD60d7e for tile 3.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD60d7e);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleD60d7e one second later, unless another tap has
                                    // cancelled this timer.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD60d7e);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode33.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode33, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // First-row stop code "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD5964c for about one second, then the task below silences
                        // it.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This task only stops advertising. It does not restore any
                                    // tile's payload.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else {
                        // Writes bleStopShaking30. The outcome is only logged.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 3. Start sends "13", beacon bleA68a0d or write bleShockMode43. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_03's own state, so first-row activity never makes this tap a stop.
                if(!wave_03.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Starts wave_03's animation after every view is paused.
                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        // "13" is 3 plus ten.
                        sendJson("13");
                    }else if (MuSeApplication.noBleBluetooth) {
                        // This first stopAdvertising runs on the UI thread. The stop-and-start in
                        // the task below runs later on the timer thread.
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA68a0d.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA68a0d);

                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleA68a0d once after a second.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA68a0d);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode43, which follows the 4N pattern of the second row.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode43, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    // "20" stops the second row from remote mode.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises the second-row stop bleA5113f.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);

                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Stops advertising after a second. No payload follows.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking40.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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

        // First row, tile 4. Start sends "4", beacon bleD1b20a or write bleShockMode34. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: wave_04 playing, tap here. first_wave_04 is not playing, so wave_04 is
                // paused and first_wave_04 starts with its own start command.
                if(!first_wave_04.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays first_wave_04 alone.
                    first_wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Code "4".
                        sendJson("4");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the previous tap's timer. Its field is nulled so the new Timer
                        // below replaces it.
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD1b20a.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD1b20a);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleD1b20a one second later.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD1b20a);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode34. The callback does not touch the UI, so the tile
                        // shows as on whether or not the write succeeds.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode34, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "0" for first-row stop.
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleD5964c, the first-row stop payload.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);

                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking30.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 4. Start sends "14", beacon bleA13579 or write bleShockMode44. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop is taken only when wave_04 itself is animating.
                if(!wave_04.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays wave_04 after all the pauses.
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "14" is 4 plus ten.
                        sendJson("14");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA13579, this tile's start payload.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA13579);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleA13579 after a second.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA13579);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode44.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode44, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // The second-row stop code "20".
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleA5113f, the second-row stop payload.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking40.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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

        // First row, tile 5. Start sends "5", beacon bleD03b1b or write bleShockMode35. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on first_wave_05's own playing state.
                if(!first_wave_05.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays first_wave_05 once all others are paused.
                    first_wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Code "5".
                        sendJson("5");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Example: tap first_wave_04, then first_wave_05 after 400 ms. The cancel
                        // here removes the tile-4 task that would otherwise restart bleD1b20a 600
                        // ms later, over bleD03b1b.
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD03b1b.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD03b1b);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleD03b1b once after a second.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD03b1b);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode35.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode35, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "0", the first-row stop.
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD5964c.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking30.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 5. Start sends "15", beacon bleA0bc68 or write bleShockMode45. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts unless wave_05 is the tile already playing.
                if(!wave_05.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays wave_05 alone.
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "15" is 5 plus ten.
                        sendJson("15");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA0bc68.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA0bc68);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleA0bc68 after a second.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA0bc68);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode45.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode45, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "20", the second-row stop.
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA5113f, the second-row stop.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking40.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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

        // First row, tile 6. Start sends "6", beacon bleD3a029 or write bleShockMode36. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides start or stop from first_wave_06 alone.
                if(!first_wave_06.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays first_wave_06.
                    first_wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Code "6".
                        sendJson("6");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD3a029.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD3a029);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleD3a029 one second after the first start.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD3a029);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode36.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode36, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // First-row stop "0".
                        sendJson("0");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD5964c.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking30.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 6. Start sends "16", beacon bleA3275a or write bleShockMode46. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop only if wave_06 is animating.
                if(!wave_06.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Plays wave_06.
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "16" is 6 plus ten.
                        sendJson("16");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA3275a.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA3275a);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Restarts bleA3275a after a second.
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA3275a);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode46.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode46, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // Code "20".
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleA5113f again for the second-row stop.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        // Writes bleStopShaking40.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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


        // First row, tile 7. Start sends "7", beacon bleD22938 or write bleShockMode37. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!first_wave_07.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    first_wave_07.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Code "7".
                        sendJson("7");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleD22938.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD22938);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD22938);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode37.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode37, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // First-row stop payload bleD5964c.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 7. Start sends "17", beacon bleA2ae4b or write bleShockMode47. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!wave_07.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "17" is 7 plus ten.
                        sendJson("17");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleA2ae4b.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA2ae4b);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA2ae4b);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode47.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode47, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Second-row stop payload bleA5113f.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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


        // First row, tile 8. Start sends "8", beacon bleDddec0 or write bleShockMode38. Stop sends
        // "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!first_wave_08.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    first_wave_08.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Code "8".
                        sendJson("8");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleDddec0.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDddec0);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDddec0);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode38.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode38, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleD5964c for the first-row stop.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 8. Start sends "18", beacon bleAd59b3 or write bleShockMode48. Stop
        // sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!wave_08.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "18" is 8 plus ten.
                        sendJson("18");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleAd59b3.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAd59b3);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAd59b3);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode48.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode48, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleA5113f for the second-row stop.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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


        // First row, tile 9, the last first-row tile. Start sends "9", beacon bleDc57d1 or write
        // bleShockMode39. Stop sends "0", beacon bleD5964c or write bleStopShaking30.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!first_wave_09.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    first_wave_09.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Code "9", the highest first-row code. Codes 1 to 9 never collide with
                        // the second row's 11 to 19.
                        sendJson("9");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // Advertises bleDc57d1.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDc57d1);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDc57d1);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode39.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode39, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleD5964c, the same first-row stop payload as tiles 1 to 8.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();

                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking30, new BleWriteCallback() {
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

        // Second row, tile 9, the last tile. Start sends "19", beacon bleAcd0a2 or write
        // bleShockMode49. Stop sends "20", beacon bleA5113f or write bleStopShaking40.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!wave_09.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        // "19" is 9 plus ten, the highest tile code. The stop code "20" sits just
                        // above it.
                        sendJson("19");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }
                        // Advertises bleAcd0a2.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAcd0a2);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAcd0a2);
                                }
                            }, 1000);
                        }
                    } else {
                        // Writes bleShockMode49.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleShockMode49, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");

                            }

                            @Override
                            public void onWriteFailure(BleException exception) {


                            }
                        });
                    }

                }else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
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
                        sendJson("20");
                    }else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer=null;
                        }

                        // bleA5113f, the second-row stop, the same as tiles 1 to 8 of that row.
                        BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                        if(bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();

                                }
                            }, 1000);
                        }
                    }else {
                        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShaking40, new BleWriteCallback() {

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
     * Builds and sends one remote-control message. The payload is a flat JSON object of eight
     * string fields, and data carries the code passed in: 1 to 9, 11 to 19, 0, 20 or 30 across
     * this class. Gson serialises a HashMap, so key order in the output is not fixed and a
     * receiver has to look fields up by name.
     */
    private void sendJson(String data) {
        jsonMap = new HashMap<>();
        // Two constant marker fields, the same in every message from this screen.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // A missing preference falls back to the empty string, so a message is still built and
        // sent with an empty id.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // recvuserid and the send target both come from friend_id, read twice. They match unless
        // the preference changes between the two reads.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // A fixed mode label, sent for every tile of either row.
        jsonMap.put("mode", "AloneRhythmPattern");
        // deviceName is always empty from this screen.
        jsonMap.put("deviceName", "");
        // Serialises the map with a new Gson instance on each call.
        jsonStr = new Gson().toJson(jsonMap);
        // Hands the string to the application-wide sender, addressed to friend_id. No result is
        // checked here.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);

    }


    /**
     * A framework visibility callback, and only the hide case is acted on. It sends a stop
     * separate from both row stops: remote "30", beacon bleE5157d or write bleStopShock, chosen by
     * the same flag order as the tap handlers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls super first, so the Fragment records the new hint before this method acts.
        super.setUserVisibleHint(isVisibleToUser);
        // Skips hints delivered while the fragment is not attached to an activity.
        if (isAdded()) {
            // Becoming visible does nothing. No tile is resumed and no command is sent, so after a
            // hide the page comes back with every tile paused.
            if (!isVisibleToUser) {
                first_wave_01.pause();
                first_wave_02.pause();
                first_wave_03.pause();
                first_wave_04.pause();
                first_wave_05.pause();
                first_wave_06.pause();
                first_wave_07.pause();
                first_wave_08.pause();
                first_wave_09.pause();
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
                    // "30" is sent even if no tile was playing, because no isPlaying state is
                    // checked here.
                    sendJson("30");
                }
                else if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    // Cancels any tile's pending task, so a start-branch restart cannot bring a
                    // pattern payload back after the page is hidden.
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    // bleE5157d is advertised for about one second, and then the task below stops
                    // it.
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleE5157d);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This task only stops advertising, like the stop branches.
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                } else {
                    // bleStopShock is written whichever row was active, unlike the row-specific
                    // stop writes.
                    BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShock, new BleWriteCallback() {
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
     * Quiets the screen when its views are torn down. It pauses every animation and, in beacon
     * mode only, stops advertising and cancels the shared timer so no task fires after the view is
     * gone. No remote message or BLE write is sent here. Only setUserVisibleHint sends a general
     * stop.
     */
    @Override
    public void onDestroyView() {
        // Runs super before the pauses.
        super.onDestroyView();

        // The view fields are never reset in this class, so these calls reach the GifViews bound
        // in findView.
        first_wave_01.pause();
        first_wave_02.pause();
        first_wave_03.pause();
        first_wave_04.pause();
        first_wave_05.pause();
        first_wave_06.pause();
        first_wave_07.pause();
        first_wave_08.pause();
        first_wave_09.pause();
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();

        // Guarded by noBleBluetooth only. In remote or direct BLE mode nothing else is stopped
        // here, and a timer left from an earlier beacon tap is not cancelled.
        if(MuSeApplication.noBleBluetooth) {
            // Ends whatever payload is on air, start or stop, from any tile.
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling here keeps a pending start-branch task from restarting an advertisement
            // after the view is destroyed.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }

    }
}
