/*
 * Turns taps on twelve animated tiles into start and stop commands for a shock pattern. Tiles 1 to
 * 9 form one group and tiles 10 to 12 another: a tap pauses the tapped tile's group and plays its
 * GIF, or, if that GIF was already playing, pauses the group and sends that group's stop command.
 * Each tap checks flags to pick a route: sendJson to a friend's phone, BeaconManager advertising,
 * or a BleManager write to MuSeApplication.bleDevice. Hiding the fragment or destroying its view
 * pauses all tiles and sends a full stop. The shared bluetoothRadioTimer acts on the advertising
 * one second after each beacon command.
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
 * Fragment whose tiles each carry one start command and whose groups share one stop command. The
 * fragment keeps no field for the active mode: whether a GIF is playing is the only record of
 * which mode is on, and each click handler reads it to choose between starting and stopping.
 */
public class SingleShockMode_12_Alone extends BaseFragment {

    /**
     * Animated views for the first group, wave_01 to wave_09. Every handler of this group pauses
     * all nine before playing one, so at most one of them plays after a tap. None of them is
     * touched by the handlers for tiles 10 to 12.
     */
    private GifView wave_01;
    /**
     * Clickable layout that wraps wave_01. Taps are caught on these RelativeLayouts, not on the
     * GifViews, and each listener then reads and changes the GIF it wraps.
     */
    private RelativeLayout wave_01_Tap;
    private GifView wave_02;
    private RelativeLayout wave_02_Tap;
    private GifView wave_03;
    private RelativeLayout wave_03_Tap;
    private GifView wave_04;
    private RelativeLayout wave_04_Tap;
    private GifView wave_05;
    private RelativeLayout wave_05_Tap;
    private GifView wave_06;
    private RelativeLayout wave_06_Tap;
    private GifView wave_07;
    private RelativeLayout wave_07_Tap;
    private GifView wave_08;
    private RelativeLayout wave_08_Tap;
    private GifView wave_09;
    private RelativeLayout wave_09_Tap;
    /**
     * wave_10 to wave_12 form the second group. Their handlers pause only these three, so a tile
     * from this group can play at the same time as one from the first group.
     */
    private GifView wave_10;
    private RelativeLayout wave_10_Tap;
    private GifView wave_11;
    private RelativeLayout wave_11_Tap;
    private GifView wave_12;
    private RelativeLayout wave_12_Tap;

    /**
     * Rebuilt on every sendJson call and kept only until the next one; nothing else in this class
     * reads it.
     */
    private HashMap<String, String> jsonMap;
    /**
     * JSON text of the last remote message, overwritten on each sendJson call.
     */
    private String jsonStr;

    /**
     * Left empty: this fragment sets up nothing from the saved state, so a recreated fragment
     * starts with every GIF in whatever state the layout gives it and no mode marked as active.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Layout resource the base class inflates for this fragment; it must contain all twenty-four
     * ids that findView looks up.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_12_alone_layout;
    }

    /**
     * Fills the twelve GifView fields and twelve tap fields from the inflated view. initEvents,
     * setUserVisibleHint and onDestroyView all dereference these fields without null checks, so
     * they rely on this method having run first with a layout that holds every id.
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
        wave_10 = view.findViewById(R.id.wave_10);
        wave_11 = view.findViewById(R.id.wave_11);
        wave_12 = view.findViewById(R.id.wave_12);

        // The tap targets are looked up separately from the GIFs; each one is later paired in
        // initEvents with the GIF of the same number.
        wave_01_Tap = view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = view.findViewById(R.id.wave_09_Tap);
        wave_10_Tap = view.findViewById(R.id.wave_10_Tap);
        wave_11_Tap = view.findViewById(R.id.wave_11_Tap);
        wave_12_Tap = view.findViewById(R.id.wave_12_Tap);
    }

    /**
     * Empty: nothing is loaded, because every command value is a fixed constant chosen inside the
     * click handlers.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Registers twelve click listeners built on one pattern. A listener checks its own GIF: if it
     * is not playing, it resets the group, plays that GIF and sends the tile's start command;
     * otherwise it pauses the group and sends the group's stop command. Commands go through the
     * first route that applies: remote JSON, beacon advertising, or a direct BLE write.
     */
    @Override
    protected void initEvents() {
        // Tile 1 handler. Starting sends "1" remotely, advertises BluetoothCommand.bleD41f5d, or
        // writes bleShockMode31. Stopping sends "0", advertises bleD5964c, or writes
        // bleStopShaking30.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GIF's own play state works as a toggle. For example, with tile 1 idle a tap
                // reaches this branch and starts mode 1; the next tap finds wave_01 playing and
                // takes the else branch, which stops it.
                if (wave_01.isPlaying() == false){
                    // Pausing all nine, the tapped one included, clears whichever tile of the
                    // first group was playing before, so starting tile 1 while tile 5 plays leaves
                    // only tile 1 animating.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Playing after the pauses gives the tapped tile the final state, so the next
                    // tap on it reads isPlaying as true and stops the mode.
                    wave_01.play();

                    // Remote control is checked before any local route. When it is set, the
                    // command goes only to the friend and nothing is written or advertised on this
                    // phone.
                    if (MuSeApplication.isRemoteControl){
                        // The string "1" is the tile's number in the group of nine; the stop
                        // branches of this group send "0" in its place.
                        sendJson("1");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            // The advertising in progress is stopped before a new payload starts,
                            // so a packet from an earlier tap does not stay on air next to the new
                            // one.
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling the shared timer drops the one-second task left by an
                            // earlier tap, which would otherwise act on the advertising after this
                            // new command has started.
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Advertises the start payload for tile 1, with 255 as the first
                            // argument as in every other startAdvertising call in this class.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD41f5d);
                            // The block just above always leaves the field null, so this branch
                            // always creates a fresh Timer.
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // java.util.Timer.schedule with a delay runs the task once, here
                                // about 1000 milliseconds after the tap, on the timer's own
                                // background thread rather than the main thread.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // After one second the same payload is stopped and started
                                        // again, once, so the advertising is restarted with the
                                        // tile's command rather than left to end.
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD41f5d);
                                    }
                                },1000);
                            }
                        }else{
                            // Direct path: writes the tile's command to the write characteristic
                            // Constant.BLE_WRITE_UUID in service Constant.BLE_SERVICE_UUID2 of the
                            // device held in MuSeApplication.bleDevice.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode31,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // The success callback only logs; the tile's animation
                                            // has already changed before the write result arrives,
                                            // whether or not the write succeeds.
                                            Log.e("ddd","发送数据成功");
                                        }

                                        // The failure callback does nothing, so the GIF keeps the
                                        // state set above even when the command did not reach the
                                        // device.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }else {

                    // Stop branch: reached when wave_01 is already playing. All nine GIFs of the
                    // group are paused and none is played, so the group ends with no tile active.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // The stop value "0" carries no tile number and is the same for all nine tiles
                    // of this group.
                    if (MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Advertises bleD5964c, the stop payload shared by tiles 1 to 9 in
                            // beacon mode.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Unlike the start branch, this task only stops advertising, so
                                // the stop payload is sent for about one second and then ends.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // bleStopShaking30 is the stop command of the first group on the
                            // direct BLE path, written whichever of the nine tiles was playing.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }
            }
        });

        // Tile 2 handler, the same pattern as tile 1 with its own values: start sends "2",
        // advertises bleD7846f or writes bleShockMode32.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads wave_02 only; whether another GIF of the group is playing does not matter,
                // since the pauses below reset them all.
                if (wave_02.isPlaying() == false){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // After this call wave_02 is the only playing GIF of the first group.
                    wave_02.play();

                    if (MuSeApplication.isRemoteControl){
                        // Tile 2's remote start value; the receiver tells tiles apart only by this
                        // string.
                        sendJson("2");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Start payload for tile 2 in beacon mode, restarted once by the task
                            // below after one second.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD7846f);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD7846f);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 2 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode32,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    // Tile 2 stop: the same nine pauses as every stop branch of the first group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Same stop value as tile 1, so the remote side does not learn which tile
                        // was stopped.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // The shared stop payload of the first group, identical to tile 1's
                            // stop branch.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 2, the same command as every stop branch
                            // of tiles 1 to 9.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 3 handler: start sends "3", advertises bleD60d7e or writes bleShockMode33; stop
        // uses the shared group values.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, tapping tile 3 while tile 7 plays: wave_03 is not playing, so this
                // branch pauses wave_07 with the rest and starts mode 3 in one tap, with no stop
                // command sent first.
                if (wave_03.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 3 remote start value.
                        sendJson("3");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 3 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD60d7e);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD60d7e);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 3 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode33,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 3.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 3.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 4 handler: start sends "4", advertises bleD1b20a or writes bleShockMode34.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_04.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 4 remote start value.
                        sendJson("4");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 4 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD1b20a);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD1b20a);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 4 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode34,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 4.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 4.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 5 handler: start sends "5", advertises bleD03b1b or writes bleShockMode35.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_05.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 5 remote start value.
                        sendJson("5");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 5 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD03b1b);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD03b1b);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 5 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode35,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 5.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 5.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 6 handler: start sends "6", advertises bleD3a029 or writes bleShockMode36.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_06.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 6 remote start value.
                        sendJson("6");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 6 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD3a029);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD3a029);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 6 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode36,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 6.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 6.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 7 handler: start sends "7", advertises bleD22938 or writes bleShockMode37.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_07.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 7 remote start value.
                        sendJson("7");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 7 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD22938);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD22938);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 7 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode37,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 7.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 7.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 8 handler: start sends "8", advertises bleDddec0 or writes bleShockMode38.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_08.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 8 remote start value.
                        sendJson("8");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 8 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleDddec0);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleDddec0);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 8 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode38,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 8.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 8.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }


            }
        });

        // Tile 9 handler, the last of the first group: start sends "9", advertises bleDc57d1 or
        // writes bleShockMode39.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_09.isPlaying() == false){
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
                    if (MuSeApplication.isRemoteControl){
                        // Tile 9 remote start value, the highest of the first group.
                        sendJson("9");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 9 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleDc57d1);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleDc57d1);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 9 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode39,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Group stop sent for tile 9.
                        sendJson("0");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleD5964c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Group stop write for tile 9.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking30,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });

        // Tile 10 handler, the first of the second group. It uses its own values: start sends
        // "11", advertises bleA4982e or writes bleShockMode41; stop sends "20", advertises
        // bleA5113f or writes bleStopShaking40.
        wave_10_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_10.isPlaying() == false){
                    // Only wave_10 to wave_12 are paused, so a playing tile from 1 to 9 keeps
                    // animating while this one starts.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_10.play();
                    if (MuSeApplication.isRemoteControl){
                        // Remote values of this group start at "11", not "10", and run to "13" for
                        // tile 12.
                        sendJson("11");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 10 beacon start payload, restarted once by the task below after
                            // one second.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA4982e);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA4982e);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 10 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode41,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }else {
                    // Second-group stop: pauses its three GIFs and leaves the first group as it
                    // is.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (MuSeApplication.isRemoteControl){
                        // "20" is the remote stop value shared by tiles 10 to 12, distinct from
                        // the first group's "0".
                        sendJson("20");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // bleA5113f is the beacon stop payload of the second group, advertised
                            // for about one second.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA5113f);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // bleStopShaking40 is the direct stop command shared by tiles 10 to
                            // 12.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking40,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }
            }
        });

        // Tile 11 handler: start sends "12", advertises bleA7031c or writes bleShockMode42; stop
        // uses the second group's shared values.
        wave_11_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_11.isPlaying() == false){
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_11.play();
                    if (MuSeApplication.isRemoteControl){
                        // Tile 11 remote start value.
                        sendJson("12");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 11 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA7031c);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA7031c);
                                    }
                                },1000);
                            }
                        }else{
                            // Tile 11 direct start command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode42,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }else {
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Second-group stop sent for tile 11.
                        sendJson("20");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA5113f);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Second-group stop write for tile 11.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking40,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }
                }
            }
        });

        // Tile 12 handler: start sends "13", advertises bleA68a0d or writes bleShockMode43; stop
        // uses the second group's shared values.
        wave_12_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wave_12.isPlaying() == false){
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_12.play();
                    if (MuSeApplication.isRemoteControl){
                        // Tile 12 remote start value, the highest a tap can send.
                        sendJson("13");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 12 beacon start payload.
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA68a0d);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA68a0d);
                                    }
                                },1000);
                            }
                        }else{
                            //直连发送数据
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleShockMode43,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }else {

                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (MuSeApplication.isRemoteControl){
                        // Second-group stop sent for tile 12.
                        sendJson("20");
                    }else {
                        if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleA5113f);
                            if(bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            // Second-group stop write for tile 12.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    BluetoothCommand.bleStopShaking40,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    }
                            );
                        }
                    }

                }
            }
        });
    }

    /**
     * Builds a flat string-to-string map, converts it to JSON with Gson and hands it to
     * MuSeApplication.mInstance.send, addressed by the stored friend id. Click handlers call it
     * with tile numbers or stop values; the lifecycle methods call it with "30". Nothing is
     * checked or returned, so empty preference values go out as empty strings.
     */
    private void sendJson(String dataString) {
        // 发送震动数据json数据给另一个手机
        jsonMap = new HashMap<String, String>();
        // Fixed marker fields sent with every message; only "data" changes between calls from this
        // fragment.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // PreferenceUtil.getString falls back to "" when the key is absent, so a missing user id
        // is sent as an empty string rather than failing.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The same friend_id is read again below as the send target, so the recipient field and
        // the address always match within one call.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        // Carries the command value, such as "4" to start tile 4 or "20" to stop the second group.
        jsonMap.put("data",dataString);
        jsonMap.put("name",PreferenceUtil.getString("nickname", ""));
        // Names the pattern family so the receiving side can read the "data" value in this
        // fragment's numbering.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName","");
        // A HashMap has no fixed iteration order, so key order in the JSON text may differ between
        // runs.
        jsonStr = new Gson().toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Runs when a pager shows or hides this fragment. On hiding it pauses all twelve GIFs and
     * sends the full stop, "30" remotely, bleE5157d as a beacon or bleStopShock over BLE, so no
     * mode keeps running off screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base call comes first so the fragment's stored visibility is updated before the
        // early return below.
        super.setUserVisibleHint(isVisibleToUser);

        // Skips everything while the fragment is not attached, because the GIF fields are only
        // filled once the view has been built.
        if (!isAdded()){
            return;
        }else {
            // Only hiding acts; becoming visible changes nothing and does not restore the mode
            // stopped earlier.
            if (!isVisibleToUser){
                // Unlike the click handlers, this pauses both groups, because the full stop ends
                // whatever mode either group had started.
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();
                wave_10.pause();
                wave_11.pause();
                wave_12.pause();

                if (MuSeApplication.isRemoteControl){
                    // "30" stops everything at once, unlike the group values "0" and "20". It is
                    // sent on every hide, even when nothing was playing.
                    sendJson("30");
                }else {
                    if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                        BeaconManager.getInstance().stopAdvertising();
                        if(bluetoothRadioTimer != null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // bleE5157d is the beacon payload for stopping all modes, used by this
                        // method and by onDestroyView.
                        BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleE5157d);
                        if(bluetoothRadioTimer == null){
                            bluetoothRadioTimer = new Timer();
                            // As in the group stop branches, the task only ends the advertising
                            // about one second later and does not restart it.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            },1000);
                        }
                    }else{
                        // bleStopShock is the full stop on the direct BLE path, written whatever
                        // mode either group had started.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                BluetoothCommand.bleStopShock,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                }
                        );
                    }
                }

            }
        }
    }

    /**
     * Shared by every beacon command in this class. Each command cancels it and replaces it, so
     * only the latest command's one-second task can run; it stays null until the first beacon
     * command.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Stops everything when the view is torn down, with the same three routes and full-stop values
     * as setUserVisibleHint. The GIF fields still point at the old views here, so pausing them
     * after super.onDestroyView is allowed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All twelve GIFs are paused, since a new view built later would start from the layout,
        // not from these views.
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();
        wave_10.pause();
        wave_11.pause();
        wave_12.pause();

        if (MuSeApplication.isRemoteControl){
            // Sends the same full stop as on hiding; if the fragment was hidden first, the friend
            // receives "30" twice.
            sendJson("30");
        }else {
            if (MuSeApplication.noBleBluetooth){	//不支持BLE蓝牙，使用广播包接口
                BeaconManager.getInstance().stopAdvertising();
                if(bluetoothRadioTimer != null){
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                // The beacon full stop is advertised here without a visible fragment left to
                // replace it later.
                BeaconManager.getInstance().startAdvertising(255,BluetoothCommand.bleE5157d);
                if(bluetoothRadioTimer == null){
                    bluetoothRadioTimer = new Timer();
                    // The task needs its own Timer, and an anonymous class can only capture a
                    // local that is effectively final, so the new Timer is copied into this local.
                    Timer timer = bluetoothRadioTimer;
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                            // After its single run the task cancels its own Timer, which ends that
                            // timer's background thread once no view remains to send a new
                            // command.
                            timer.cancel();
                        }
                    },1000);
                }
            }else{
                // Direct full stop written as the view goes away, with the same ignored failure
                // callback as the other writes.
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        Constant.BLE_SERVICE_UUID2,
                        Constant.BLE_WRITE_UUID,
                        BluetoothCommand.bleStopShock,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        }
                );
            }
        }

    }

}
