/*
 * Turns taps on two rows of nine animated tiles into start and stop commands for a paired device,
 * and sends them by one of three routes. Each row works as an exclusive toggle: starting a tile
 * pauses the rest of its row and plays it, and tapping the playing tile pauses the row and sends
 * that row's stop value. The global flags in MuSeApplication choose the route, checked in this
 * order: a JSON message relayed to a friend's id, a timed Bluetooth advertisement through
 * BeaconManager, or a direct BLE characteristic write. The advertising route shares one Timer
 * field, and each handler resets it with cancelTimer before calling startAd or stopAd. Hiding the
 * fragment sends a single stop covering both rows, and destroying the view pauses the animations
 * and releases the timer.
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
 * The base class receives the layout id, view lookup and listener wiring through the overridden
 * hooks below; init and loadData do nothing here.
 */
public class MoreShockMode extends BaseFragment {

    /**
     * Nine animations per row; after any handler in initEvents runs, at most one GifView in each
     * row is playing, and that playing state is what the next tap reads to decide between start
     * and stop.
     */
    private GifView firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09,//波形（第一行）
            wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09;//波形（第二行）
    /**
     * Clicks are registered on these containers rather than on the GifViews, each container
     * driving the GifView with the same row and number.
     */
    private RelativeLayout firstWave01Tap, firstWave02Tap, firstWave03Tap, firstWave04Tap, firstWave05Tap, firstWave06Tap, firstWave07Tap, firstWave08Tap, firstWave09Tap,//点击区域（第一行）
            wave01Tap, wave02Tap, wave03Tap, wave04Tap, wave05Tap, wave06Tap, wave07Tap, wave08Tap, wave09Tap;//点击区域（第二行）

    /**
     * Non-null means a one-second task has been scheduled and not yet cancelled, even if it has
     * already run; startAd and stopAd schedule only while this is null, so every caller clears it
     * through cancelTimer first.
     */
    private Timer bluetoothRadioTimer;//没有低功耗蓝牙时的定时器

    @Override
    protected int setViewId() {
        // Layout inflated by the base class; every id looked up in findView must exist in it, or
        // the matching field stays null.
        return R.layout.more_shock_mode_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findView(View view) {
        // findView has to run before initEvents, because every listener there dereferences these
        // fields without a null check; only pause tolerates nulls.
        firstWave01 = view.findViewById(R.id.first_wave_01);
        firstWave02 = view.findViewById(R.id.first_wave_02);
        firstWave03 = view.findViewById(R.id.first_wave_03);
        firstWave04 = view.findViewById(R.id.first_wave_04);
        firstWave05 = view.findViewById(R.id.first_wave_05);
        firstWave06 = view.findViewById(R.id.first_wave_06);
        firstWave07 = view.findViewById(R.id.first_wave_07);
        firstWave08 = view.findViewById(R.id.first_wave_08);
        firstWave09 = view.findViewById(R.id.first_wave_09);
        // Tap targets for row one, numbered to match the GifViews above.
        firstWave01Tap = view.findViewById(R.id.first_wave_01_Tap);
        firstWave02Tap = view.findViewById(R.id.first_wave_02_Tap);
        firstWave03Tap = view.findViewById(R.id.first_wave_03_Tap);
        firstWave04Tap = view.findViewById(R.id.first_wave_04_Tap);
        firstWave05Tap = view.findViewById(R.id.first_wave_05_Tap);
        firstWave06Tap = view.findViewById(R.id.first_wave_06_Tap);
        firstWave07Tap = view.findViewById(R.id.first_wave_07_Tap);
        firstWave08Tap = view.findViewById(R.id.first_wave_08_Tap);
        firstWave09Tap = view.findViewById(R.id.first_wave_09_Tap);
        // Second row, kept entirely separate: pausing row one never touches these views.
        wave01 = view.findViewById(R.id.wave_01);
        wave02 = view.findViewById(R.id.wave_02);
        wave03 = view.findViewById(R.id.wave_03);
        wave04 = view.findViewById(R.id.wave_04);
        wave05 = view.findViewById(R.id.wave_05);
        wave06 = view.findViewById(R.id.wave_06);
        wave07 = view.findViewById(R.id.wave_07);
        wave08 = view.findViewById(R.id.wave_08);
        wave09 = view.findViewById(R.id.wave_09);
        // Tap targets for row two.
        wave01Tap = view.findViewById(R.id.wave_01_Tap);
        wave02Tap = view.findViewById(R.id.wave_02_Tap);
        wave03Tap = view.findViewById(R.id.wave_03_Tap);
        wave04Tap = view.findViewById(R.id.wave_04_Tap);
        wave05Tap = view.findViewById(R.id.wave_05_Tap);
        wave06Tap = view.findViewById(R.id.wave_06_Tap);
        wave07Tap = view.findViewById(R.id.wave_07_Tap);
        wave08Tap = view.findViewById(R.id.wave_08_Tap);
        wave09Tap = view.findViewById(R.id.wave_09_Tap);
    }

    @Override
    protected void initEvents() {
        // Row one, tile 1. The playing state of this GifView selects the branch: not playing means
        // start this pattern, playing means the user is turning the row off.
        firstWave01Tap.setOnClickListener(v -> {
            if (!firstWave01.isPlaying()) {
                // The whole row is paused before play() so the previously active tile stops;
                // calling pause after play would also stop the tile just started, since it is in
                // the list.
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave01.play();
                // Remote control takes precedence over broadcast mode, which takes precedence over
                // a direct BLE write; only one route is used per tap.
                if (MuSeApplication.isRemoteControl)
                    sendJson("1");
                else if (MuSeApplication.noBleBluetooth) {
                    // Clears any earlier advertisement and its pending one-shot task, and nulls
                    // the timer so the startAd call below is allowed to schedule a new one.
                    cancelTimer();
                    // Broadcast starts immediately with this tile's payload; startAd then stops it
                    // and starts the same payload again one second later.
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD41f5d);
                    startAd(BluetoothCommand.bleD41f5d);
                } else
                    sendBleData(BluetoothCommand.bleShockMode31);
            } else {
                // Tapping the active tile lands here; pausing the row also pauses this tile, so
                // the row ends with nothing playing.
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    // The row-one stop payload is broadcast at once, and stopAd ends the
                    // advertisement after one second, so the stop is on air for about one second.
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 1. Same toggle as row one, but with its own values: start sends "11",
        // broadcasts bleA4982e or writes bleShockMode41; stop sends "20", bleA5113f or
        // bleStopShaking40.
        wave01Tap.setOnClickListener(v -> {
            if (!wave01.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave01.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("11");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA4982e);
                    startAd(BluetoothCommand.bleA4982e);
                } else
                    sendBleData(BluetoothCommand.bleShockMode41);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 2: start sends "2", bleD7846f or bleShockMode32, and stop reuses the
        // row-one values "0", bleD5964c and bleStopShaking30, so every row-one tile stops the same
        // way.
        firstWave02Tap.setOnClickListener(v -> {
            if (!firstWave02.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave02.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("2");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD7846f);
                    startAd(BluetoothCommand.bleD7846f);
                } else
                    sendBleData(BluetoothCommand.bleShockMode32);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 2: start sends "12", bleA7031c or bleShockMode42; the stop branch shares
        // "20", bleA5113f and bleStopShaking40 with every other row-two tile.
        wave02Tap.setOnClickListener(v -> {
            if (!wave02.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave02.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("12");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA7031c);
                    startAd(BluetoothCommand.bleA7031c);
                } else
                    sendBleData(BluetoothCommand.bleShockMode42);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 3: remote value "3", broadcast bleD60d7e, BLE write bleShockMode33.
        firstWave03Tap.setOnClickListener(v -> {
            if (!firstWave03.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave03.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("3");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD60d7e);
                    startAd(BluetoothCommand.bleD60d7e);
                } else
                    sendBleData(BluetoothCommand.bleShockMode33);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 3: remote value "13", broadcast bleA68a0d, BLE write bleShockMode43.
        wave03Tap.setOnClickListener(v -> {
            if (!wave03.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave03.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("13");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA68a0d);
                    startAd(BluetoothCommand.bleA68a0d);
                } else
                    sendBleData(BluetoothCommand.bleShockMode43);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 4: remote value "4", broadcast bleD1b20a, BLE write bleShockMode34.
        firstWave04Tap.setOnClickListener(v -> {
            if (!firstWave04.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave04.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("4");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD1b20a);
                    startAd(BluetoothCommand.bleD1b20a);
                } else
                    sendBleData(BluetoothCommand.bleShockMode34);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 4: remote value "14", broadcast bleA13579, BLE write bleShockMode44.
        // Across both rows the remote start value is the tile number, plus ten on row two.
        wave04Tap.setOnClickListener(v -> {
            if (!wave04.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave04.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("14");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA13579);
                    startAd(BluetoothCommand.bleA13579);
                } else
                    sendBleData(BluetoothCommand.bleShockMode44);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 5: remote value "5", broadcast bleD03b1b, BLE write bleShockMode35.
        firstWave05Tap.setOnClickListener(v -> {
            if (!firstWave05.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave05.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("5");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD03b1b);
                    startAd(BluetoothCommand.bleD03b1b);
                } else
                    sendBleData(BluetoothCommand.bleShockMode35);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 5: remote value "15", broadcast bleA0bc68, BLE write bleShockMode45.
        wave05Tap.setOnClickListener(v -> {
            if (!wave05.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave05.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("15");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA0bc68);
                    startAd(BluetoothCommand.bleA0bc68);
                } else
                    sendBleData(BluetoothCommand.bleShockMode45);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 6: remote value "6", broadcast bleD3a029, BLE write bleShockMode36.
        firstWave06Tap.setOnClickListener(v -> {
            if (!firstWave06.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave06.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("6");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD3a029);
                    startAd(BluetoothCommand.bleD3a029);
                } else
                    sendBleData(BluetoothCommand.bleShockMode36);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 6: remote value "16", broadcast bleA3275a, BLE write bleShockMode46.
        wave06Tap.setOnClickListener(v -> {
            if (!wave06.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave06.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("16");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA3275a);
                    startAd(BluetoothCommand.bleA3275a);
                } else
                    sendBleData(BluetoothCommand.bleShockMode46);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 7: remote value "7", broadcast bleD22938, BLE write bleShockMode37.
        firstWave07Tap.setOnClickListener(v -> {
            if (!firstWave07.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave07.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("7");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD22938);
                    startAd(BluetoothCommand.bleD22938);
                } else
                    sendBleData(BluetoothCommand.bleShockMode37);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 7: remote value "17", broadcast bleA2ae4b, BLE write bleShockMode47.
        wave07Tap.setOnClickListener(v -> {
            if (!wave07.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave07.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("17");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA2ae4b);
                    startAd(BluetoothCommand.bleA2ae4b);
                } else
                    sendBleData(BluetoothCommand.bleShockMode47);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 8: remote value "8", broadcast bleDddec0, BLE write bleShockMode38.
        firstWave08Tap.setOnClickListener(v -> {
            if (!firstWave08.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave08.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("8");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDddec0);
                    startAd(BluetoothCommand.bleDddec0);
                } else
                    sendBleData(BluetoothCommand.bleShockMode38);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 8: remote value "18", broadcast bleAd59b3, BLE write bleShockMode48.
        wave08Tap.setOnClickListener(v -> {
            if (!wave08.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave08.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("18");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAd59b3);
                    startAd(BluetoothCommand.bleAd59b3);
                } else
                    sendBleData(BluetoothCommand.bleShockMode48);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

        // Row one, tile 9: remote value "9", broadcast bleDc57d1, BLE write bleShockMode39.
        firstWave09Tap.setOnClickListener(v -> {
            if (!firstWave09.isPlaying()) {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave09.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("9");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleDc57d1);
                    startAd(BluetoothCommand.bleDc57d1);
                } else
                    sendBleData(BluetoothCommand.bleShockMode39);
            } else {
                pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("0");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleD5964c);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking30);
            }
        });
        // Row two, tile 9: remote value "19", broadcast bleAcd0a2, BLE write bleShockMode49; it is
        // the last of the eighteen listeners set up here.
        wave09Tap.setOnClickListener(v -> {
            if (!wave09.isPlaying()) {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave09.play();
                if (MuSeApplication.isRemoteControl)
                    sendJson("19");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleAcd0a2);
                    startAd(BluetoothCommand.bleAcd0a2);
                } else
                    sendBleData(BluetoothCommand.bleShockMode49);
            } else {
                pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl)
                    sendJson("20");
                else if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleA5113f);
                    stopAd();
                } else
                    sendBleData(BluetoothCommand.bleStopShaking40);
            }
        });

    }

    //关闭蓝牙广播1s之后
    private void stopAd() {
        // The null check makes this a no-op when a timer is already held, which is why every
        // caller runs cancelTimer just before it.
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            // One-shot delay of 1000 ms with no period, run on the Timer's own background thread
            // rather than the UI thread; the field is not cleared when it fires.
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                }
            }, 1000);
        }
    }

    /**
     * Writes the payload straight to the connected device in MuSeApplication.bleDevice, bypassing
     * the advertising timer entirely.
     */
    private void sendBleData(byte[] data) {
        // Target is the service and characteristic pair from Constant; the callback only logs, and
        // the caller is not told about the result.
        BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Logged at error level under the tag "ddd" on each successful write.
                Log.e("ddd", "发送数据成功");
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    //开启蓝牙广播1s之后
    private void startAd(byte[] data) {
        // Schedules a restart of the current broadcast; like stopAd it schedules only while no
        // timer is held.
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // One second after the immediate broadcast, advertising is stopped and then
                    // restarted with the same payload captured from the argument. After this runs
                    // the timer stays non-null, so later startAd calls do nothing until
                    // cancelTimer runs.
                    BeaconManager.getInstance().stopAdvertising();
                    BeaconManager.getInstance().startAdvertising(255, data);
                }
            }, 1000);
        }
    }

    /**
     * Shared reset used before every broadcast change and on view teardown.
     */
    private void cancelTimer() {
        // Advertising is stopped even when no timer exists, so any broadcast left running by an
        // earlier handler ends here.
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            // Cancelling drops a task that has not run yet and ends the Timer's thread; nulling
            // the field re-enables scheduling in startAd and stopAd.
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    /**
     * Pauses whichever of the nine views are playing; callers always pass a whole row, so after
     * the call none of that row is playing.
     */
    private void pause(GifView s1, GifView s2, GifView s3, GifView s4, GifView s5, GifView s6, GifView s7, GifView s8, GifView s9) {
        // Null checks let this run from setUserVisibleHint and onDestroyView even if findView
        // never assigned the fields.
        if (s1 != null && s1.isPlaying()) {
            s1.pause();
        }
        if (s2 != null && s2.isPlaying()) {
            s2.pause();
        }
        if (s3 != null && s3.isPlaying()) {
            s3.pause();
        }
        if (s4 != null && s4.isPlaying()) {
            s4.pause();
        }
        if (s5 != null && s5.isPlaying()) {
            s5.pause();
        }
        if (s6 != null && s6.isPlaying()) {
            s6.pause();
        }
        if (s7 != null && s7.isPlaying()) {
            s7.pause();
        }
        if (s8 != null && s8.isPlaying()) {
            s8.pause();
        }
        if (s9 != null && s9.isPlaying()) {
            s9.pause();
        }
    }

    /**
     * Overwritten on every sendJson call and not read anywhere else in this class.
     */
    private String jsonStr;
    private HashMap<String, String> jsonMap;

    /**
     * Wraps one value in a relay message for the friend stored in preferences; every start and
     * stop in remote mode passes through here.
     */
    private void sendJson(String data) {
        jsonMap = new HashMap<>();
        // The keys and constant values besides "data" are identical for every message from this
        // screen.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Missing preferences fall back to the "" default, so userid, recvuserid and name can be
        // sent empty.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        Gson gson = new Gson();
        // Gson writes the HashMap in its iteration order, which Java does not define, so the order
        // of keys in the JSON is not fixed.
        jsonStr = gson.toJson(jsonMap);
        // The friend id is read again as the destination, so it always matches the recvuserid
        // field in the body.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Reacts only to the fragment becoming hidden, for example when swiped away in a pager;
     * becoming visible does nothing beyond the base call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps this from sending anything while the fragment is detached; visibility
        // changes before attachment are ignored.
        if (isAdded() && !isVisibleToUser) {
            pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
            pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);

            // One stop covers both rows: "30" remotely, bleE5157d by broadcast, or bleStopShock by
            // BLE, unlike the per-row stop values in the tap handlers.
            if (MuSeApplication.isRemoteControl)
                sendJson("30");
            else if (MuSeApplication.noBleBluetooth) {
                // Same broadcast pattern as a tile's stop branch: reset, broadcast the stop at
                // once, and end advertising one second later.
                cancelTimer();
                BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleE5157d);
                stopAd();
            } else
                sendBleData(BluetoothCommand.bleStopShock);

        }
    }

    /**
     * Pauses both rows so no animation keeps running after the views go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
        pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);

        // Only the broadcast route holds a timer to release here; this method sends no stop value
        // on any route.
        if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
        }
    }

}
