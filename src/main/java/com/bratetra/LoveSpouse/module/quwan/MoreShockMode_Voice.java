/*
 * Drives a screen of eighteen tappable wave tiles, nine in a first row and nine in a second, and
 * each tile pairs an animated GIF with a looping sound and a device command. A tap on a tile whose
 * GIF is not playing starts that tile's sound through playSound, leaves only that GIF animating in
 * its row and sends a start command. A tap on a tile whose GIF is playing pauses the sound and the
 * row and sends a stop command. The static flags MuSeApplication.isRemoteControl and
 * noBleBluetooth route each command one of three ways: as a JSON message through sendJson, as a
 * beacon advertisement through BeaconManager, or as a GATT write through BleManager. The isClimax
 * switch chooses between two command sets on each route. init must have built the SoundPool and
 * its id map before the first tap, and bluetoothRadioTimer is shared by every handler, by the hide
 * hook and by onDestroyView.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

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
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that overrides the BaseFragment hooks setViewId, findView, loadData, init and
 * initEvents, plus two lifecycle callbacks that stop animation, sound and advertising when the
 * screen goes away.
 */
public class MoreShockMode_Voice  extends BaseFragment {

    /**
     * Second-row tiles. Each wave_0N_Tap layout receives the click, and wave_0N is the GIF whose
     * isPlaying state tells that handler whether to start or stop. Index N also picks sound N, the
     * same sample the first-row tile N plays.
     */
    private RelativeLayout wave_01_Tap;
    private GifView wave_01;
    private RelativeLayout wave_02_Tap;
    private GifView wave_02;
    private RelativeLayout wave_03_Tap;
    private GifView wave_03;
    private RelativeLayout wave_04_Tap;
    private GifView wave_04;
    private RelativeLayout wave_05_Tap;
    private GifView wave_05;
    private RelativeLayout wave_06_Tap;
    private GifView wave_06;
    private RelativeLayout wave_07_Tap;
    private GifView wave_07;
    private RelativeLayout wave_08_Tap;
    private GifView wave_08;
    private RelativeLayout wave_09_Tap;
    private GifView wave_09;
    /**
     * First-row tiles, numbered like the second row. A first-row handler pauses only first_wave
     * GIFs, so one tile in each row can animate at the same time even though the rows share one
     * sound stream.
     */
    private RelativeLayout first_wave_01_Tap;
    private GifView first_wave_01;
    private RelativeLayout first_wave_02_Tap;
    private GifView first_wave_02;
    private RelativeLayout first_wave_03_Tap;
    private GifView first_wave_03;
    private RelativeLayout first_wave_04_Tap;
    private GifView first_wave_04;
    private RelativeLayout first_wave_05_Tap;
    private GifView first_wave_05;
    private RelativeLayout first_wave_06_Tap;
    private GifView first_wave_06;
    private RelativeLayout first_wave_07_Tap;
    private GifView first_wave_07;
    private RelativeLayout first_wave_08_Tap;
    private GifView first_wave_08;
    private RelativeLayout first_wave_09_Tap;
    private GifView first_wave_09;
    /**
     * The only switch on the screen. Its listener copies the on or off state into isClimax and
     * sends nothing when the switch flips.
     */
    private ShSwitchView climaxSwitch;
    /**
     * False until the switch is first turned on. Every handler and the hide hook read it at the
     * moment they run to pick a command set. With true, both rows send the same per-index
     * commands, for example data "1" or bleShockMode1 for index 1. With false, the rows differ:
     * first-row tile 1 sends "1" or bleShockMode31, and second-row tile 1 sends "11" or
     * bleShockMode41.
     */
    private boolean isClimax;


    /**
     * Created in init with room for one active stream. It holds at most one playing loop for both
     * rows together and is released in onDestroyView.
     */
    private SoundPool sp;//声明一个SoundPool
    /**
     * Raw map from the boxed Integer keys 1 to 9 to the sound ids that SoundPool.load returns.
     * playSound casts each value back to Integer before handing it to sp.play.
     */
    private HashMap spMap;//创建某音频流的id

    /**
     * The JSON text last built by sendJson2. Every send overwrites it, and no other member reads
     * it.
     */
    private String jsonStr;

    /**
     * Supplies the layout that holds all eighteen tiles and the switch. Every id looked up in
     * findView has to exist in this layout.
     */
    @Override
    protected int setViewId() {
        return R.layout.more_shock_voice_mode_layout;
    }

    /**
     * Binds each field to its view by id. The handlers and both lifecycle hooks use these fields
     * with no null checks, so an id missing from the layout shows up as a NullPointerException the
     * first time the field is used.
     */
    @Override
    protected void findView(View view) {
        // First-row GIF views. Clicks are attached to the separate _Tap layouts bound next, not to
        // these GIFs, which are only played, paused and asked isPlaying.
        first_wave_01 = view.findViewById(R.id.first_wave_01);
        first_wave_02 = view.findViewById(R.id.first_wave_02);
        first_wave_03 = view.findViewById(R.id.first_wave_03);
        first_wave_04 = view.findViewById(R.id.first_wave_04);
        first_wave_05 = view.findViewById(R.id.first_wave_05);
        first_wave_06 = view.findViewById(R.id.first_wave_06);
        first_wave_07 = view.findViewById(R.id.first_wave_07);
        first_wave_08 = view.findViewById(R.id.first_wave_08);
        first_wave_09 = view.findViewById(R.id.first_wave_09);

        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = view.findViewById(R.id.first_wave_09_Tap);

        // Second-row GIFs with the same numbering, so index N in either row plays sound N.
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

        // The switch view whose state feeds isClimax through the listener registered in
        // initEvents.
        climaxSwitch = view.findViewById(R.id.climaxSwitch);

    }

    /**
     * Empty on purpose: all of this screen's state is built in init or changed by taps and the
     * switch.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Builds the single SoundPool and fills spMap with one sound per tile index. It has to run
     * before playSound, which reads both fields.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // The arguments are a maximum of one stream, the music stream type and quality 0. With one
        // stream, a new loop takes the only slot. SoundPool stops the lower-priority or, at equal
        // priority, the older stream, so a second tile's sound replaces the first instead of
        // mixing with it.
        sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);//设置最多播放个数
        spMap = new HashMap();//建立哈希表
        // Key 1 maps to R.raw.song1, and the stored value is the id that sp.play expects, not the
        // raw resource id. The last argument to load repeats the key, running from 1 up to 9 on
        // the following lines.
        spMap.put(1,sp.load(getContext(), R.raw.song1,1));//将音频流加载到哈希表中
        spMap.put(2,sp.load(getContext(), R.raw.song2,2));//将音频流加载到哈希表中
        spMap.put(3,sp.load(getContext(), R.raw.song3,3));//将音频流加载到哈希表中
        // Keys 4 to 9 follow the same pattern. Tile N in either row calls playSound(N), so these
        // nine keys are the only values playSound is ever given.
        spMap.put(4,sp.load(getContext(), R.raw.song4,4));
        spMap.put(5,sp.load(getContext(), R.raw.song5,5));
        spMap.put(6,sp.load(getContext(), R.raw.song6,6));
        spMap.put(7,sp.load(getContext(), R.raw.song7,7));
        spMap.put(8,sp.load(getContext(), R.raw.song8,8));
        spMap.put(9,sp.load(getContext(), R.raw.song9,9));
    }

    /**
     * Starts sound number sound, from 1 to 9, looping at a level scaled to the current music
     * volume. For example, with the music stream at 9 of a maximum 15, volumnRatio is 0.6 and is
     * used for both channels. An index outside 1 to 9 makes spMap.get return null, and the Integer
     * unboxing then throws a NullPointerException.
     */
    public void playSound(int sound){
        // Needs getActivity() to be non-null, so playSound only works while the fragment is
        // attached. getContext().AUDIO_SERVICE reads the static Context constant through an
        // instance.
        AudioManager am = (AudioManager) getActivity().getSystemService(getContext().AUDIO_SERVICE);//实例化AudioManager对象
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值
        // Float division keeps the ratio between 0 and 1. At volume 0 the loop still starts, but
        // silently.
        float volumnRatio = volumnCurrent/audioMaxVolumn;
        // After the sound id come left volume, right volume, priority 1, loop -1 and rate 1. Loop
        // -1 repeats the sample until the stream is paused or stopped, which is why every stop
        // branch calls sp.autoPause. All nine sounds share priority 1, so under the one-stream
        // limit the older stream is the one cut off when a new one begins.
        sp.play((Integer) spMap.get(sound),volumnRatio,volumnRatio,1,-1,1);
    }









    /**
     * Registers one listener on the switch and a click listener on each of the eighteen tap
     * layouts. In every click handler, the tapped tile's own GIF playing state alone decides
     * between start and stop, and the device is never asked for its state. Two quick taps
     * therefore send a start and then a stop.
     */
    @Override
    protected void initEvents() {

        // Only records the new state. A command already running on the device keeps going, and the
        // next tap on any tile sends a command from the set that matches the switch at that
        // moment.
        climaxSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Equivalent to isClimax = isOn. The boolean stays false until the first change
                // event.
                if (isOn) {
                    isClimax = true;
                } else {
                    isClimax = false;
                }
            }
        });


        // First-row tile 1. The start path uses sound 1, GIF 1 and command index 1. The stop path
        // sends the first row's shared stop commands, which carry no tile index. Tiles 2 to 9 of
        // this row repeat this handler with their own index and constants.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF's playing state is the toggle: not playing means start, playing means
                // stop. Because the start branch pauses the whole row, tapping tile 1 while tile 3
                // animates takes this start branch and moves the animation to tile 1.
                if (!first_wave_01.isPlaying()) {
                    // The sound starts before the row is paused. With the pool's single stream,
                    // any loop started by another tile in either row is cut off here.
                    playSound(1);

                    // Pausing all nine, tile 1 included, before the play() call leaves exactly one
                    // animating GIF in this row. Second-row GIFs are not touched, so they keep
                    // whatever state they had.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_01.play();

                    // Remote control takes priority over both local routes. With isRemoteControl
                    // set, this device sends no beacon or GATT command, although sound and
                    // animation still run locally.
                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            // Climax mode sends data "1" with an empty mode. Normal mode sends the
                            // same "1" tagged AloneRhythmPattern, so for the first row the mode
                            // field is the only thing that tells the two sets apart.
                            sendJson("1", "");
                        } else {
                            sendJson("1", "AloneRhythmPattern");
                        }
                    } else {
                        // noBleBluetooth chooses broadcasting through advertisements instead of a
                        // GATT write to MuSeApplication.bleDevice.
                        if (MuSeApplication.noBleBluetooth){
                            // The running advertisement is stopped before the new payload starts,
                            // so only one payload is advertised at a time.
                            BeaconManager.getInstance().stopAdvertising();

                            // Cancels a timer left by an earlier tap, the hide hook or a stop
                            // branch. Without this, its pending task could stop or re-advertise an
                            // older payload right after this one starts. A cancelled Timer cannot
                            // schedule again, so the field is reset to null.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // Assigned exactly once in each branch of the if, which makes bytes
                            // effectively final and lets the TimerTask below capture it.
                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 1. Second-row tile 1 uses the same
                                // bleE49c6c, so in climax mode the two tile 1s advertise the same
                                // bytes.
                                bytes = BluetoothCommand.bleE49c6c;
                            } else {
                                bytes = BluetoothCommand.bleD41f5d;
                            }
                            // Every advertising call in this class passes 255 as the first
                            // argument and the chosen payload as the second.
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            // The field was set to null just above, so this check always passes
                            // and every beacon-mode tap makes a new Timer.
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // schedule(task, 1000) runs the task once, 1000 ms later, on the
                                // Timer's own thread. The same payload is stopped and advertised
                                // again a single time, not at a fixed rate. For example, after a
                                // tap at 0 ms the re-advertise happens at 1000 ms, but a second
                                // tap at 500 ms cancels it first.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            // GATT route: the command is one write to the characteristic
                            // Constant.BLE_WRITE_UUID under service Constant.BLE_SERVICE_UUID2 on
                            // the stored MuSeApplication.bleDevice.
                            byte[] bytes;
                            if (isClimax) {
                                // Climax mode writes bleShockMode1. Normal mode writes
                                // bleShockMode31, and the first row's normal set runs from 31 to
                                // 39 by tile index.
                                bytes = BluetoothCommand.bleShockMode1;
                            } else {
                                bytes = BluetoothCommand.bleShockMode31;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // A successful write only logs. onWriteFailure below
                                            // has an empty body, so after a failed write the GIF
                                            // and the sound keep running as if the write had
                                            // succeeded.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path. autoPause pauses every active stream in the pool, which with one
                    // stream is the current loop, whichever tile or row started it.
                    sp.autoPause();

                    // The whole row is paused, not just tile 1, so after a stop nothing in this
                    // row animates.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    // Remote stop sends data "0" in both modes, and normal mode again carries the
                    // AloneRhythmPattern tag.
                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        // The beacon stop follows the start sequence: stop advertising, cancel the
                        // shared timer, advertise a stop payload and schedule a one-shot task.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Stop payloads shared by every first-row tile: bleE5157d in
                                // climax mode and bleD5964c otherwise.
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            // This task only stops advertising, so the stop payload is broadcast
                            // for about one second and then nothing is advertised.
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                // bleStopShock in climax mode and bleStopShaking30 otherwise. The
                                // 30 pairs with this row's normal start set, which runs from 31 to
                                // 39.
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 1. Normal mode uses remote data "11", beacon bleA4982e and GATT
        // bleShockMode41, and its stop set is "20", bleA5113f and bleStopShaking40. Climax-mode
        // commands match first-row tile 1.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's GIF is checked, so the two rows toggle independently even though
                // they share one sound stream.
                if (!wave_01.isPlaying()) {
                    // Sound 1 again: tile N of either row plays the same sample.
                    playSound(1);
                    // The row-wide pause before play() covers only the second-row GIFs.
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

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            // Climax mode sends "1" with an empty mode, exactly as first-row tile
                            // 1 does. Normal mode sends "11", which is 10 plus the tile index.
                            sendJson("1", "");
                        } else {
                            sendJson("11", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            // The timer is shared, so a tap here also cancels a re-advertise still
                            // pending from a first-row tap.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE49c6c;
                            } else {
                                // Normal-mode payload used only by second-row tile 1. The climax
                                // payload bleE49c6c on the line above is shared with first-row
                                // tile 1.
                                bytes = BluetoothCommand.bleA4982e;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One re-advertise of the captured bytes after 1000 ms, as in the
                                // first row.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode1;
                            } else {
                                // Second-row normal set: bleShockMode41 for tile 1, running up to
                                // bleShockMode49 for tile 9.
                                bytes = BluetoothCommand.bleShockMode41;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Because the pool is shared, this can also silence a loop started by a
                    // first-row tile after this tile's, while that first-row GIF keeps animating.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // In normal mode this row stops with data "20" instead of the first
                            // row's "0". Climax mode still sends "0".
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload. Climax mode uses bleE5157d,
                                // the same as the first row.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // bleStopShaking40 pairs with the 41 to 49 start set of this row.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 2: sound 2, remote data "2" in both modes, beacon bleE7075e or bleD7846f,
        // and GATT bleShockMode2 or bleShockMode32. The stop commands are the same as tile 1's.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tile 1 is animating and the user taps tile 2. first_wave_02 is not
                // playing, so this branch runs. Sound 2 replaces sound 1 in the one-stream pool,
                // the row pause stops tile 1's GIF, and index 2's start command goes out with no
                // separate stop for index 1.
                if (!first_wave_02.isPlaying()) {
                    playSound(2);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("2", "");
                        } else {
                            // Normal mode sends "2" plus AloneRhythmPattern, and climax mode sends
                            // "2" with an empty mode.
                            sendJson("2", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            // If tile 1 was tapped less than a second ago, its re-advertise task
                            // is still pending, and cancelling it here keeps that task from
                            // putting tile 1's payload back on air.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 2, which second-row tile 2 shares.
                                bytes = BluetoothCommand.bleE7075e;
                            } else {
                                bytes = BluetoothCommand.bleD7846f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // The captured bytes are index 2's payload, advertised once more
                                // after a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                // bleShockMode2 in climax mode. The normal branch just below
                                // writes bleShockMode32.
                                bytes = BluetoothCommand.bleShockMode2;
                            } else {
                                bytes = BluetoothCommand.bleShockMode32;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stopping tile 2 uses the same calls as stopping tile 1, because the stop
                    // commands do not depend on the tile.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Remote stop is "0" with the normal-mode tag.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // The first row's shared normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Ends the stop broadcast about one second after it starts.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // The stop set follows the switch at stop time. If tile 2 was
                                // started in climax mode with bleShockMode2 and the switch was
                                // then turned off, this stop writes bleStopShaking30.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 2. In normal mode it starts with "12", bleA7031c and bleShockMode42. In
        // climax mode it starts with data "2", bleE7075e and bleShockMode2, the same as first-row
        // tile 2.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_02 alone, so first-row tile 2 animating does not affect
                // this branch.
                if (!wave_02.isPlaying()) {
                    // Sound 2, shared with first-row tile 2. Starting it here cuts off any loop
                    // the first row started.
                    playSound(2);
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("2", "");
                        } else {
                            // Normal mode sends 10 plus the index, giving "12".
                            sendJson("12", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            // Beacon mode cancels the shared timer before every new payload,
                            // whichever row scheduled it.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE7075e;
                            } else {
                                // Normal-mode payload for second-row tile 2.
                                bytes = BluetoothCommand.bleA7031c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One re-advertise of bleE7075e or bleA7031c after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode2;
                            } else {
                                // Normal-mode GATT command for this tile, from the 41 to 49 set.
                                bytes = BluetoothCommand.bleShockMode42;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // autoPause stops the single loop even if a first-row tile started it later.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // This row's normal-mode stop value "20", the same for all nine
                            // second-row tiles.
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Normal-mode stop payload shared by all second-row tiles.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // The stop payload stays on air for roughly one second, after
                                // which advertising stops.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // bleStopShaking40 in normal mode and bleStopShock in climax mode,
                                // as for every second-row tile.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 3: sound 3, remote data "3", beacon bleE68e4f or bleD60d7e, and GATT
        // bleShockMode3 or bleShockMode33.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on tile 3 finds first_wave_03 playing and takes the stop branch
                // further down.
                if (!first_wave_03.isPlaying()) {
                    // Loops sound 3 until a stop branch, the hide hook or another tile's sound
                    // replaces or pauses it.
                    playSound(3);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_03.play();

                    // The remote route leaves bluetoothRadioTimer untouched, so a task scheduled
                    // by an earlier beacon-mode tap can still run.
                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("3", "");
                        } else {
                            // First-row normal mode keeps the plain index, "3".
                            sendJson("3", "AloneRhythmPattern");
                        }
                    }else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            // Each beacon-mode tap goes through the same cancel-then-recreate
                            // sequence.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 3.
                                bytes = BluetoothCommand.bleE68e4f;
                            } else {
                                // Normal-mode payload for first-row tile 3.
                                bytes = BluetoothCommand.bleD60d7e;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // A single delayed re-advertise of whichever of the two payloads
                                // was chosen.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                // Climax mode writes bleShockMode3, and normal mode writes
                                // bleShockMode33, which is 30 plus the index.
                                bytes = BluetoothCommand.bleShockMode3;
                            } else {
                                bytes = BluetoothCommand.bleShockMode33;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Pausing the pool here also ends the loop even if it was started by a
                    // second-row tile after tile 3.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // The same "0" stop that every first-row tile sends.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload, the same for indices 1 to 9.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // This one-shot task only stops advertising. Unlike the start
                                // task, it advertises nothing again.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 3: normal-mode start "13", bleA68a0d or bleShockMode43, and climax-mode
        // start "3", bleE68e4f or bleShockMode3.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on this row's own GIF only.
                if (!wave_03.isPlaying()) {
                    // Sound 3, the same sample as first-row tile 3.
                    playSound(3);

                    // Clears every second-row animation before wave_03 starts.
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
                        if (isClimax) {
                            sendJson("3", "");
                        } else {
                            // "13" is 10 plus the tile index, which marks the second row on the
                            // remote route.
                            sendJson("13", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route: stop, cancel the timer, advertise, and schedule one
                        // re-advertise.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE68e4f;
                            } else {
                                // Normal-mode payload for second-row tile 3.
                                bytes = BluetoothCommand.bleA68a0d;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // The same bytes are advertised once more after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode3;
                            } else {
                                // 40 plus the index: bleShockMode43.
                                bytes = BluetoothCommand.bleShockMode43;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // One stream covers both rows, so this pause ends whatever loop is current.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Normal-mode stop for the second row.
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Normal-mode stop payload of the second row.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Stops the stop broadcast after a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command, paired with the 41 to 49 starts.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 4: sound 4, remote data "4", beacon bleE1313d or bleD1b20a, and GATT
        // bleShockMode4 or bleShockMode34.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not playing means start. After a stop, all nine GIFs are paused, so the next tap
                // on any tile of this row starts.
                if (!first_wave_04.isPlaying()) {
                    // Sound 4 replaces whatever loop is active.
                    playSound(4);

                    // Pauses the row first, then starts only first_wave_04.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("4", "");
                        } else {
                            // Normal mode sends "4" with AloneRhythmPattern.
                            sendJson("4", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route selected by noBleBluetooth when remote control is off.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 4.
                                bytes = BluetoothCommand.bleE1313d;
                            } else {
                                // Normal-mode payload for first-row tile 4.
                                bytes = BluetoothCommand.bleD1b20a;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One delayed re-advertise. No later one follows unless another
                                // tap schedules it.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                // bleShockMode4 in climax mode, bleShockMode34 in normal mode.
                                bytes = BluetoothCommand.bleShockMode4;
                            } else {
                                bytes = BluetoothCommand.bleShockMode34;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 4: pause the sound, pause the row, send the row's stop
                    // set.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Remote stop with the normal-mode tag.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Normal-mode stop payload shared across the first row.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Ends advertising one second after the stop payload starts.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop: bleStopShaking30.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 4: normal-mode start "14", bleA13579 or bleShockMode44, and climax-mode
        // start "4", bleE1313d or bleShockMode4.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_04 only.
                if (!wave_04.isPlaying()) {
                    // The same sound 4 as first-row tile 4.
                    playSound(4);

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

                    // With the switch on, the remote message is "4" with an empty mode, the same
                    // as first-row tile 4.
                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("4", "");
                        } else {
                            // Normal mode sends 10 plus the index: "14".
                            sendJson("14", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route when remote control is off and noBleBluetooth is set.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE1313d;
                            } else {
                                // Normal-mode payload for second-row tile 4.
                                bytes = BluetoothCommand.bleA13579;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises once after one second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode4;
                            } else {
                                // Normal-mode GATT start for second-row tile 4.
                                bytes = BluetoothCommand.bleShockMode44;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // The stop path does not call playSound. It only pauses the pool and the row.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop "20".
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // A one-shot task that stops advertising after one second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 5: sound 5, remote data "5", beacon bleE0b82a or bleD03b1b, and GATT
        // bleShockMode5 or bleShockMode35.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start if tile 5's GIF is still, stop if it is animating.
                if (!first_wave_05.isPlaying()) {
                    // Loops sound 5 at the current music-volume ratio.
                    playSound(5);

                    // After this run of pauses and the play() below, only tile 5 animates in the
                    // first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("5", "");
                        } else {
                            // Normal mode sends the plain index "5" with the mode tag.
                            sendJson("5", "AloneRhythmPattern");
                        }
                    } else {
                        // Local beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 5.
                                bytes = BluetoothCommand.bleE0b82a;
                            } else {
                                // Normal-mode payload for first-row tile 5.
                                bytes = BluetoothCommand.bleD03b1b;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Captures bytes and advertises it once more after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode5;
                            } else {
                                // Normal mode: bleShockMode35.
                                bytes = BluetoothCommand.bleShockMode35;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 5.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // First-row normal-mode stop "0".
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Stops advertising a second later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 5: normal-mode start "15", bleA0bc68 or bleShockMode45, and climax-mode
        // start "5", bleE0b82a or bleShockMode5.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's own toggle.
                if (!wave_05.isPlaying()) {
                    // Sound 5, shared with first-row tile 5.
                    playSound(5);

                    // Pauses the second row only.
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
                        if (isClimax) {
                            sendJson("5", "");
                        } else {
                            // 10 plus the index gives "15".
                            sendJson("15", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE0b82a;
                            } else {
                                // Normal-mode payload for second-row tile 5.
                                bytes = BluetoothCommand.bleA0bc68;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One repeat of the payload after one second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode5;
                            } else {
                                // 40 plus the index: bleShockMode45.
                                bytes = BluetoothCommand.bleShockMode45;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Pauses the single shared stream.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop value.
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Ends the stop broadcast after about one second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 6: sound 6, remote data "6", beacon bleE32318 or bleD3a029, and GATT
        // bleShockMode6 or bleShockMode36.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_06.
                if (!first_wave_06.isPlaying()) {
                    // Sound 6 takes over the pool's one stream.
                    playSound(6);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("6", "");
                        } else {
                            // Normal mode sends "6" with the tag.
                            sendJson("6", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 6.
                                bytes = BluetoothCommand.bleE32318;
                            } else {
                                // Normal-mode payload for first-row tile 6.
                                bytes = BluetoothCommand.bleD3a029;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Single delayed re-advertise.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                // bleShockMode6 in climax mode. The next branch writes
                                // bleShockMode36.
                                bytes = BluetoothCommand.bleShockMode6;
                            } else {
                                bytes = BluetoothCommand.bleShockMode36;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 6.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Remote stop "0" with the normal-mode tag.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One-shot stop of advertising after a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 6: normal-mode start "16", bleA3275a or bleShockMode46, and climax-mode
        // start "6", bleE32318 or bleShockMode6.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_06.
                if (!wave_06.isPlaying()) {
                    // Sound 6, shared with first-row tile 6.
                    playSound(6);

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
                        if (isClimax) {
                            sendJson("6", "");
                        } else {
                            // "16" is 10 plus the tile index.
                            sendJson("16", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE32318;
                            } else {
                                // Normal-mode payload for second-row tile 6.
                                bytes = BluetoothCommand.bleA3275a;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises once, 1000 ms later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode6;
                            } else {
                                // Normal-mode GATT start: bleShockMode46.
                                bytes = BluetoothCommand.bleShockMode46;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for second-row tile 6.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop value.
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Stops advertising a second after the stop payload starts.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 7: sound 7, remote data "7", beacon bleE2aa09 or bleD22938, and GATT
        // bleShockMode7 or bleShockMode37.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_07.
                if (!first_wave_07.isPlaying()) {
                    // Sound 7 replaces any current loop.
                    playSound(7);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("7", "");
                        } else {
                            // Normal mode sends the plain index "7" with the tag.
                            sendJson("7", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 7.
                                bytes = BluetoothCommand.bleE2aa09;
                            } else {
                                // Normal-mode payload for first-row tile 7.
                                bytes = BluetoothCommand.bleD22938;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One delayed re-advertise.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode7;
                            } else {
                                // Normal mode: bleShockMode37.
                                bytes = BluetoothCommand.bleShockMode37;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 7.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // First-row normal-mode remote stop.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Ends advertising after a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 7: normal-mode start "17", bleA2ae4b or bleShockMode47, and climax-mode
        // start "7", bleE2aa09 or bleShockMode7.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_07 only.
                if (!wave_07.isPlaying()) {
                    // Sound 7, shared with first-row tile 7.
                    playSound(7);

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
                        if (isClimax) {
                            sendJson("7", "");
                        } else {
                            // 10 plus the index gives "17".
                            sendJson("17", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE2aa09;
                            } else {
                                // Normal-mode payload for second-row tile 7.
                                bytes = BluetoothCommand.bleA2ae4b;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // A single re-advertise after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode7;
                            } else {
                                // 40 plus the index: bleShockMode47.
                                bytes = BluetoothCommand.bleShockMode47;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Pauses the shared stream.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop "20".
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One-shot stop of advertising.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 8: sound 8, remote data "8", beacon bleEd5df1 or bleDddec0, and GATT
        // bleShockMode8 or bleShockMode38.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_08.
                if (!first_wave_08.isPlaying()) {
                    // Loops sound 8.
                    playSound(8);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("8", "");
                        } else {
                            // Normal mode sends "8" with the tag.
                            sendJson("8", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 8.
                                bytes = BluetoothCommand.bleEd5df1;
                            } else {
                                // Normal-mode payload for first-row tile 8.
                                bytes = BluetoothCommand.bleDddec0;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises once after a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode8;
                            } else {
                                // Normal mode: bleShockMode38.
                                bytes = BluetoothCommand.bleShockMode38;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 8.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // First-row normal-mode remote stop.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Stops advertising one second later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 8: normal-mode start "18", bleAd59b3 or bleShockMode48, and climax-mode
        // start "8", bleEd5df1 or bleShockMode8.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_08.
                if (!wave_08.isPlaying()) {
                    // Sound 8, shared with first-row tile 8.
                    playSound(8);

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
                        if (isClimax) {
                            sendJson("8", "");
                        } else {
                            // "18" is 10 plus the tile index.
                            sendJson("18", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleEd5df1;
                            } else {
                                // Normal-mode payload for second-row tile 8.
                                bytes = BluetoothCommand.bleAd59b3;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One repeat of the payload after 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode8;
                            } else {
                                // Normal-mode GATT start: bleShockMode48.
                                bytes = BluetoothCommand.bleShockMode48;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for second-row tile 8.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop value.
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Ends the stop broadcast after about a second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // Second-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // First-row tile 9, the last index: sound 9, remote data "9", beacon bleEcd4e0 or
        // bleDc57d1, and GATT bleShockMode9 or bleShockMode39.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_09.
                if (!first_wave_09.isPlaying()) {
                    // Sound 9, the highest key in spMap.
                    playSound(9);

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("9", "");
                        } else {
                            // Normal mode sends "9" with the tag.
                            sendJson("9", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                // Climax payload for index 9.
                                bytes = BluetoothCommand.bleEcd4e0;
                            } else {
                                // Normal-mode payload for first-row tile 9.
                                bytes = BluetoothCommand.bleDc57d1;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Single delayed re-advertise.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode9;
                            } else {
                                // Normal mode: bleShockMode39, the top of the 31 to 39 set.
                                bytes = BluetoothCommand.bleShockMode39;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for tile 9.
                    sp.autoPause();

                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // First-row normal-mode remote stop.
                            sendJson("0", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // First-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleD5964c;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Stops advertising after one second.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                // First-row normal stop command.
                                bytes = BluetoothCommand.bleStopShaking30;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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

        // Second-row tile 9: normal-mode start "19", bleAcd0a2 or bleShockMode49, and climax-mode
        // start "9", bleEcd4e0 or bleShockMode9.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_09.
                if (!wave_09.isPlaying()) {
                    // Sound 9, shared with first-row tile 9.
                    playSound(9);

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
                        if (isClimax) {
                            sendJson("9", "");
                        } else {
                            // 10 plus the index gives "19", the top of the second row's 11 to 19
                            // remote range.
                            sendJson("19", "AloneRhythmPattern");
                        }
                    } else {
                        // Beacon route.
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleEcd4e0;
                            } else {
                                // Normal-mode payload for second-row tile 9.
                                bytes = BluetoothCommand.bleAcd0a2;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Re-advertises once, one second later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        BeaconManager.getInstance().startAdvertising(255,bytes);
                                    }
                                },1000);
                            }
                        }else {
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleShockMode9;
                            } else {
                                // bleShockMode49, the top of the 41 to 49 set.
                                bytes = BluetoothCommand.bleShockMode49;
                            }
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
                    // Stop path for second-row tile 9.
                    sp.autoPause();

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
                        if (isClimax) {
                            sendJson("0", "");
                        } else {
                            // Second-row normal-mode stop "20".
                            sendJson("20", "AloneRhythmPattern");
                        }
                    } else {
                        if (MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleE5157d;
                            } else {
                                // Second-row normal-mode stop payload.
                                bytes = BluetoothCommand.bleA5113f;
                            }
                            BeaconManager.getInstance().startAdvertising(255, bytes);

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One-shot stop of advertising.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                },1000);
                            }
                        }else{
                            byte[] bytes;
                            if (isClimax) {
                                bytes = BluetoothCommand.bleStopShock;
                            } else {
                                bytes = BluetoothCommand.bleStopShaking40;
                            }
                            // Writes bleStopShock or bleStopShaking40 as chosen just above. As in
                            // every handler, a failed write is dropped without a log.
                            BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, bytes,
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
     * Shared by all eighteen handlers, setUserVisibleHint and onDestroyView. Each beacon-mode step
     * cancels it, sets it to null and makes a new one, because a cancelled Timer cannot take new
     * tasks. The remote and GATT routes never touch it.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Rebuilt from scratch on every sendJson2 call, so it only ever holds the last message's
     * fields.
     */
    private HashMap<String, String> jsonMap;

    /**
     * Builds one JSON message from fixed keys, stored preferences and the two arguments, then
     * passes it to MuSeApplication.mInstance.send with the friend id as the first argument. For
     * example, second-row tile 3 in normal mode gives data "13" and mode "AloneRhythmPattern".
     */
    private void sendJson2(String data, String mode){
        // A new map each call keeps entries from an earlier message from leaking into this one.
        jsonMap = new HashMap<String, String>();
        // Constant marker entries as they stand: maxhom is json and cmd is data.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Missing preferences fall back to the empty string, so the message is still built and
        // sent with an empty userid.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The same friend_id value is also the first argument to send below.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));//发送信息给同服务器下的哪个人员
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // Empty in climax mode, AloneRhythmPattern in normal mode, as passed by the callers in
        // this class.
        jsonMap.put("mode", mode);
        // Always sent as an empty string from this screen.
        jsonMap.put("deviceName", "");
        // Gson writes the map's entries in HashMap iteration order, so the key order in the text
        // is not fixed.
        jsonStr = new Gson().toJson(jsonMap);
        // The friend id is read again here rather than taken from the map. The result of send is
        // not checked.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);    //发送信息的方法
    }

    /**
     * Pass-through to sendJson2, and the only caller of it in this class.
     */
    private void sendJson(String data, String mode){
        sendJson2(data, mode);
    }



    /**
     * Legacy visibility callback. When the fragment is attached and becomes hidden, it pauses all
     * eighteen GIFs, sends one stop command on the active route and pauses the sound. Becoming
     * visible does nothing beyond the super call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call runs first, so the base fragment records the new hint before the stop
        // logic below.
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the hidden branch from running before the fragment is attached, when the
        // views have not yet been bound.
        if(this.isAdded() && !isVisibleToUser)//当前fragment从显示到隐藏
        {
            // Both rows are paused here, unlike a tap, which touches only its own row.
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


            // Remote hide sends "0" in climax mode. In normal mode it sends "30", a value no tap
            // uses.
            if (MuSeApplication.isRemoteControl) {
                if (isClimax) {
                    sendJson("0", "");
                } else {
                    // "30" is distinct from the first row's "0" and the second row's "20" stops.
                    sendJson("30", "AloneRhythmPattern");
                }
            } else {
                // Beacon hide uses the same stop, cancel, advertise and one-shot-stop sequence as
                // a tap's stop branch.
                if (MuSeApplication.noBleBluetooth){
                    BeaconManager.getInstance().stopAdvertising();

                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    // Advertises bleE5157d whatever isClimax is, unlike the tap handlers, which
                    // choose a normal-mode stop payload when the switch is off.
                    BeaconManager.getInstance().startAdvertising(255, BluetoothCommand.bleE5157d);

                    // The field was just cleared, so a new Timer is always made here.
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        // Stops advertising a second later, so the stop payload is on air for
                        // about one second.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        },1000);
                    }
                }else{
                    // The GATT route writes bleStopShock whatever isClimax is, and the result is
                    // only logged on success.
                    BleManager.getInstance().write(MuSeApplication.bleDevice, Constant.BLE_SERVICE_UUID2, Constant.BLE_WRITE_UUID, BluetoothCommand.bleStopShock,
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

            // The sound is paused last, after the stop command has been issued.
            sp.autoPause();
        }
    }


    /**
     * Runs when the fragment's view is torn down. It pauses all GIFs, stops advertising in beacon
     * mode and releases the SoundPool.
     */
    @Override
    public void onDestroyView() {
        // The super call comes first. The view fields still refer to their views, so the pauses
        // below act on them.
        super.onDestroyView();
        // Pauses every GIF in both rows.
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

        // Only beacon mode has local cleanup here. Advertising stops and any pending timer task is
        // cancelled, so none fires after the view is gone. No stop command is sent on the remote
        // or GATT routes from this method.
        if (MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();

            // Cancelling ends the Timer's thread as well as its pending task.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }


        // Frees the pool and all nine loaded sounds. The ids in spMap belong to the released pool,
        // so init has to build a new pool before playSound runs again.
        sp.release();
    }

}
