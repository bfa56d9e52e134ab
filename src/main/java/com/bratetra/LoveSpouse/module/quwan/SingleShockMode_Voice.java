/*
 * Turns a grid of nine tiles into a one-at-a-time mode selector. A tap on a tile whose animation
 * is not running starts that tile's looping sample, leaves only its animation running and sends
 * that tile's start command; a tap on the running tile pauses sound and animation and sends the
 * stop command. Each command goes out by one of three routes, chosen from two flags on
 * MuSeApplication: a JSON message to a remote partner through sendJson, a Bluetooth advertisement
 * through BeaconManager with a one-second follow-up on a Timer, or a two-byte BLE write. playSound
 * relies on the SoundPool and id map that init fills, so init has to have run before a tile is
 * tapped. Losing visibility in setUserVisibleHint and tearing down in onDestroyView both repeat
 * the stop sequence, and onDestroyView also releases the SoundPool.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.media.AudioManager;
import android.media.SoundPool;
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
 * Fragment that supplies its layout, view lookup, setup and listener wiring through the
 * BaseFragment hooks findView, setViewId, init, initEvents and loadData. The tile index 1 to 9 is
 * the shared key across the gif fields, the tap fields, the sound map keys, the JSON data value
 * and the first byte of the BLE write.
 */
public class SingleShockMode_Voice extends BaseFragment {
    /**
     * Animated indicators, one per tile. Their isPlaying state is the only record kept of which
     * mode is active, so each click handler reads its own gif to choose between the start branch
     * and the stop branch.
     */
    private GifView wave_01,wave_02,wave_03,wave_04,wave_05,wave_06,wave_07,wave_08,wave_09;
    /**
     * Click targets that carry the listeners. Tile n's target drives gif n, sample n and command
     * n, and its gif is not touched by other handlers except through the pause-all step.
     */
    private RelativeLayout wave_01_Tap,wave_02_Tap,wave_03_Tap,wave_04_Tap,wave_05_Tap,wave_06_Tap,wave_07_Tap,wave_08_Tap,wave_09_Tap;
    /**
     * Created in init with room for a single stream, so starting a new looping sample displaces
     * the one that was already playing. It is released in onDestroyView.
     */
    private SoundPool sp; // 声明一个SoundPool
    /**
     * Raw map from tile number 1 to 9 to the sample id returned by load. Because the map is
     * untyped, playSound has to cast each value back to Integer before passing it to play.
     */
    private HashMap spMap; // 声明一个HashMap来存放音频流的ID
    /**
     * Holds the most recent Timer created on the advertising route, so the next command can cancel
     * a pending one-second follow-up before it fires. It is null when no timer is being tracked.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Rebuilt on every sendJson call, so it holds only the fields of the most recent message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * JSON text of the most recent message, overwritten on every sendJson call.
     */
    private String jsonStr;
    /**
     * Resolves the nine indicators and nine tap targets against the inflated layout. An id missing
     * from that layout leaves its field null, and the first later call on that field then throws.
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

        // Only the tap targets receive listeners in initEvents. The gifs only display which tile
        // is running.
        wave_01_Tap = v.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = v.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = v.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = v.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = v.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = v.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = v.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = v.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = v.findViewById(R.id.wave_09_Tap);
    }

    @Override
    protected int setViewId() {
        // Layout resource handed to BaseFragment. Every wave id looked up in findView has to exist
        // in it.
        return R.layout.shock_mode_layout;
    }

    /**
     * Loads the nine samples that playSound later looks up by tile number.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        // One simultaneous stream on the music stream type. With a single slot, a new play request
        // stops the stream that is playing or paused, and that keeps only one tile audible at a
        // time.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap();
        // load returns at once and decodes in the background, so a tile tapped before its sample
        // has finished loading plays nothing. Keys 1 to 9 match the numbers the click handlers
        // pass to playSound, and the last argument is the priority given to each load.
        spMap.put(1, sp.load(getContext(), R.raw.song1, 1));
        spMap.put(2, sp.load(getContext(), R.raw.song2, 2));
        spMap.put(3, sp.load(getContext(), R.raw.song3, 3));
        spMap.put(4, sp.load(getContext(), R.raw.song4, 4));
        spMap.put(5, sp.load(getContext(), R.raw.song5, 5));
        spMap.put(6, sp.load(getContext(), R.raw.song6, 6));
        spMap.put(7, sp.load(getContext(), R.raw.song7, 7));
        spMap.put(8, sp.load(getContext(), R.raw.song8, 8));
        spMap.put(9, sp.load(getContext(), R.raw.song9, 9));

    }

    /**
     * 声音播放 playSound(目录中音频编号)，循环播放
     */
    public void playSound(int sound) {
        // Reads the audio service on every call, so the ratio below follows the current music
        // volume setting rather than one captured at setup.
        AudioManager am = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值

        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值

        // Turns the user's music volume into a 0 to 1 fraction. For example, current volume 6 of a
        // maximum of 15 gives 0.4 on both channels, and a current volume of 0 plays the sample
        // silently.
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        // A sound number without an entry (anything outside 1 to 9) makes get return null, and
        // unboxing it for play throws a NullPointerException. The loop count of -1 keeps the
        // sample repeating until autoPause in a stop path halts it or release in onDestroyView
        // frees the pool.
        sp.play((Integer) spMap.get(sound), // 声音的ID
                volumnRatio, // 左声道
                volumnRatio, // 右声道
                1, // 优先级为1
                -1,// 重复次数，－1为循环
                1);// 播放速率 0.5~2.0 0.5降一个8度,2.0高一个8度。
    }
    /**
     * Wires nine listeners that differ only in tile number, sample number, advertising constant
     * and first write byte. Each listener toggles its own tile between started and stopped, so a
     * change to the command protocol has to be repeated in all nine and in both lifecycle stop
     * paths.
     */
    @Override
    protected void initEvents() {

        // Tile 1 uses sample 1, JSON data "1", advertisement bleE49c6c and write bytes {0x01,
        // 0x00}. Its stop branch sends "0", bleE5157d or {0x00, 0x00}.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile's gif decides the branch. If another tile is running, this tap
                // takes the start branch and switches modes directly, without sending the stop
                // command first.
                if(!wave_01.isPlaying()){
                    // The sample starts before the animations change. Because the pool holds one
                    // stream, this also ends the looping sample of whichever tile was playing.
                    playSound(1);
                    // All nine gifs are paused, this one included, so that after the play call
                    // below exactly one indicator is animating, whatever was running before.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Started last, so it is the one gif left animating. Its isPlaying now routes
                    // the next tap on this tile to the stop branch.
                    wave_01.play();
                    // The remote route takes precedence. When isRemoteControl is set, this handler
                    // sends nothing to a local device and only messages the partner.
                    if(MuSeApplication.isRemoteControl) {
                        // The tile number, as a string, becomes the data field of the partner
                        // message.
                        sendJson("1");
                    }else if(MuSeApplication.noBleBluetooth) {
                        // Advertising route. Any current advertisement is stopped before the new
                        // command is broadcast, so an old command and the new one are not both on
                        // air.
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        // Cancelling the previous Timer stops a follow-up scheduled by an earlier
                        // tap, such as a delayed re-broadcast of an older command, from firing
                        // after this one.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE49c6c);
                        // The field was cleared just above, so a fresh Timer is always created
                        // here and stored for the next command or lifecycle stop to cancel.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            // One-shot task, run 1000 ms after the first broadcast, that re-sends
                            // the same advertisement once. It runs on the Timer's own background
                            // thread, not on the main thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // Stopping and restarting sends bleE49c6c a second time, a
                                    // second after the first broadcast. After this run the Timer
                                    // has nothing scheduled but stays in the field until the next
                                    // command cancels it.
                                    BeaconManager manager1 = BeaconManager.getInstance();
                                    manager1.stopAdvertising();

                                    // 广播指令
                                    manager1.startAdvertising(0xff, BluetoothCommand.bleE49c6c);
                                }
                            }, 1000);
                        }

                    }else{
                        // Direct BLE route. The first byte is the tile number and the second is
                        // zero, so tile 1 writes {0x01, 0x00} and every stop writes {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x01;
                        mbyte[1] = 0x00;
                        // Written to the characteristic given by Constant.BLE_SERVICE_UUID2 and
                        // Constant.BLE_WRITE_UUID on MuSeApplication.bleDevice. The sound and
                        // animation have already changed, whatever the outcome of the write.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    // Success is only logged, at error level under tag ddd. No
                                    // tile state depends on this callback.
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    // The failure callback does nothing, so the tile keeps showing
                                    // the started state even if the byte never reached the device.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Stop branch. autoPause pauses every active stream in the pool, which with
                    // one stream slot is the sample of whichever tile was last started.
                    sp.autoPause();
                    // Every gif is paused, so no tile is left in the playing state and the next
                    // tap on any tile takes its start branch.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Same route choice as the start branch, so a stop always goes out by the
                    // route the start would have used under the same flags.
                    if(MuSeApplication.isRemoteControl) {
                        // "0" is the stop value that sendJson's parameter describes.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        // Stopping by advertisement broadcasts bleE5157d instead of the tile
                        // command. Every tile and both lifecycle stops use this same constant.
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // Unlike the start branch, this follow-up does not re-broadcast. One
                        // second later it only stops advertising, so the stop command stays on air
                        // for about a second.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // The stop write is both bytes zero, whichever tile was running.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 2 mirrors tile 1 with sample 2, data "2", advertisement bleE7075e and first byte
        // 0x02. The stop branch is the same as tile 1's.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switching rule as tile 1: a tap here while another tile is animating starts
                // mode 2 immediately.
                if(!wave_02.isPlaying()) {
                    // Looks up key 2 in spMap, the id loaded from song2 in init.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "2".
                        sendJson("2");
                    }else if(MuSeApplication.noBleBluetooth) {
                        // Clears the current advertisement before broadcasting bleE7075e.
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE7075e);
                        // Fresh Timer, whose task re-sends bleE7075e once after 1000 ms.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE7075e);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x02 is this tile's mode byte.
                        mbyte[0] = 0x02;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses rather than stops the looping sample. A later start on any tile calls
                    // play again instead of resuming this stream.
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

                    if(MuSeApplication.isRemoteControl) {
                        // Stop value, the same for every tile.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // The Timer for the stop command only ends advertising after one second.
                        // It does not re-send bleE5157d.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Both bytes zero, the same stop write every tile uses.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 3 uses sample 3, data "3", advertisement bleE68e4f and first byte 0x03.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading only wave_03 means a second tap on tile 3 stops it, while a tap on any
                // other tile switches straight to that tile.
                if(!wave_03.isPlaying()) {
                    // Plays the id stored under key 3, loaded from song3.
                    playSound(3);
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "3".
                        sendJson("3");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE68e4f);
                        // Any pending follow-up from an earlier tile was cancelled above, so only
                        // bleE68e4f is re-sent by this Timer.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE68e4f);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // Mode byte 0x03. The second byte stays 0x00 in every write in this file.
                        mbyte[0] = 0x03;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // This pauses whatever stream is active, not specifically sample 3. That is
                    // enough because only one stream can be active.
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
                    if(MuSeApplication.isRemoteControl) {
                        // The partner receives the same stop value whichever tile was running.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // This Timer only silences the stop advertisement after one second.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 4 uses sample 4, data "4", advertisement bleE1313d and first byte 0x04.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while tile 4 is not animating starts mode 4, whether or not another tile
                // was running.
                if(!wave_04.isPlaying()) {
                    // Key 4 in spMap, loaded from song4.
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
                    // Resumed after the pause-all, so tile 4 is the only indicator left animating.
                    wave_04.play();
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "4".
                        sendJson("4");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE1313d);
                        // Fresh Timer whose task re-broadcasts bleE1313d once a second after the
                        // first broadcast.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE1313d);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x04 is this tile's mode byte.
                        mbyte[0] = 0x04;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active looping sample, which was started by the last tile to
                    // start.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only ends the stop advertisement.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 5 uses sample 5, data "5", advertisement bleE0b82a and first byte 0x05.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start branch when tile 5 is not animating. A tap on tile 5 while it is running
                // goes to the stop branch.
                if(!wave_05.isPlaying()) {
                    // Key 5, loaded from song5. Starting it ends any other tile's sample in the
                    // single-stream pool.
                    playSound(5);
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "5".
                        sendJson("5");
                    }else if(MuSeApplication.noBleBluetooth) {
                        // Ends the current broadcast so bleE0b82a replaces it rather than running
                        // alongside it.
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE0b82a);
                        // Fresh Timer whose task re-sends bleE0b82a once after 1000 ms.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE0b82a);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x05 is this tile's mode byte.
                        mbyte[0] = 0x05;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active stream before the stop command is sent.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only stops advertising and does not repeat the
                        // stop command.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 6 uses sample 6, data "6", advertisement bleE32318 and first byte 0x06.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only wave_06 is consulted. A running tile elsewhere does not block this start.
                if(!wave_06.isPlaying()) {
                    // Key 6, loaded from song6.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "6".
                        sendJson("6");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        // Drops any follow-up still pending from the previous command before
                        // bleE32318 goes out.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE32318);
                        // Fresh Timer whose task re-broadcasts bleE32318 once after one second.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE32318);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x06 is this tile's mode byte.
                        mbyte[0] = 0x06;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active stream for the stop.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only ends the stop advertisement.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 7 uses sample 7, data "7", advertisement bleE2aa09 and first byte 0x07.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start branch when tile 7 is not animating, stop branch when it is.
                if(!wave_07.isPlaying()) {
                    // Key 7, loaded from song7.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "7".
                        sendJson("7");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        // Cancels any pending follow-up so it cannot overwrite bleE2aa09 a second
                        // later.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE2aa09);
                        // Fresh Timer whose task re-sends bleE2aa09 once after 1000 ms.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleE2aa09);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x07 is this tile's mode byte.
                        mbyte[0] = 0x07;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active stream for the stop.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only stops advertising.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 8 uses sample 8, data "8", advertisement bleEd5df1 and first byte 0x08.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start branch when tile 8 is not animating. Tapping it again while running stops
                // it.
                if(!wave_08.isPlaying()) {
                    // Key 8 in spMap, the id loaded from song8 in init.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "8".
                        sendJson("8");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        // Cancels the previous command's follow-up before bleEd5df1 is broadcast.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleEd5df1);
                        // Fresh Timer whose task re-broadcasts bleEd5df1 once after one second.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleEd5df1);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x08 is this tile's mode byte.
                        mbyte[0] = 0x08;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active stream for the stop.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only ends the stop advertisement.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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

        // Tile 9 uses sample 9, data "9", advertisement bleEcd4e0 and first byte 0x09. It is the
        // highest number spMap holds.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start branch when tile 9 is not animating, stop branch when it is.
                if(!wave_09.isPlaying()) {
                    // Key 9, loaded from song9.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Partner message carries data "9", the top of the range sendJson
                        // describes.
                        sendJson("9");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        // Cancels any pending follow-up before bleEcd4e0 goes out.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleEcd4e0);
                        // Fresh Timer whose task re-sends bleEcd4e0 once after 1000 ms.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();

                                    // 广播指令
                                    manager.startAdvertising(0xff, BluetoothCommand.bleEcd4e0);
                                }
                            }, 1000);
                        }

                    }else{
                        byte[] mbyte = new byte[2];
                        // 0x09 is this tile's mode byte.
                        mbyte[0] = 0x09;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");

                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }else{
                    // Pauses the active stream for the stop.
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
                    if(MuSeApplication.isRemoteControl) {
                        // Stop value for the partner.
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth) {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();

                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        // 广播指令
                        manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                        // One-second Timer that only stops advertising.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();

                            bluetoothRadioTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    BeaconManager manager = BeaconManager.getInstance();
                                    manager.stopAdvertising();
                                }
                            }, 1000);
                        }

                    }else{
                        // Stop write {0x00, 0x00}.
                        byte[] mbyte = new byte[2];
                        mbyte[0] = 0x00;
                        mbyte[1] = 0x00;
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                Constant.BLE_SERVICE_UUID2,
                                Constant.BLE_WRITE_UUID,
                                mbyte,
                                new BleWriteCallback(){
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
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
     * Nothing is loaded here. The samples are loaded in init.
     */
    @Override
    protected void loadData() {

    }

    /**
     * 发送数据
     *
     * @param data0 0--9，0 为停止
     */
    private void sendJson(String data0) {

        // A new map on every call, so no field from an earlier message carries over.
        jsonMap = new HashMap<String, String>();
        // Fixed pairs sent with every message. Only data changes between taps.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Sender and receiver ids come from stored preferences and fall back to an empty string
        // when absent. The message is still built and sent in that case.
        jsonMap.put("userid", PreferenceUtil.getString("userid",""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id",""));
        // data is the string passed in: a tile number 1 to 9 to start, or 0 to stop.
        jsonMap.put("data", data0);
        // Display name from preferences, empty if none is stored.
        jsonMap.put("name", PreferenceUtil.getString("nickname",""));
        // mode and deviceName are always sent empty from this page.
        jsonMap.put("mode","");
        jsonMap.put("deviceName","");

        // Gson turns the map into a flat JSON object of string fields, for example
        // {"data":"3","cmd":"data",...}. HashMap has no fixed key order, so the order of fields in
        // the text can differ from the order of the put calls.
        Gson gson1 = new Gson();
        jsonStr = gson1.toJson(jsonMap);

        // The friend id is read from preferences again as the send target, so it matches
        // recvuserid unless the preference changed between the two reads.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);

    }

    /**
     * Called as the page gains or loses user visibility. Losing visibility runs the same stop
     * sequence as a tap on a running tile, and becoming visible does nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class records the hint first, before this page reacts.
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, findView and init may not have run, so the gif and pool
        // fields could still be null. isAdded skips the work in that case.
        if (isAdded()) {

            if (!isVisibleToUser) { // 这里可以理解成 onPause()

                // Paused unconditionally, even if no tile was running.
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();

                // A stop is sent through the active route on every hide, whether or not a mode was
                // running.
                if(MuSeApplication.isRemoteControl) {
                    sendJson("0");
                }else if(MuSeApplication.noBleBluetooth) {
                    // Same advertising stop as the click handlers: end the current broadcast, then
                    // send bleE5157d.
                    BeaconManager manager = BeaconManager.getInstance();
                    manager.stopAdvertising();

                    // Cancels any pending re-broadcast of a start command, so the mode is not
                    // resent after the page is hidden.
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }

                    // 广播指令
                    manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
                    // One-second Timer that only ends the stop advertisement. It stays in the
                    // field for the next command to cancel.
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();

                        bluetoothRadioTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                BeaconManager manager = BeaconManager.getInstance();
                                manager.stopAdvertising();
                            }
                        }, 1000);
                    }

                }else{
                    // Stop write {0x00, 0x00} over the direct BLE route.
                    byte[] mbyte = new byte[2];
                    mbyte[0] = 0x00;
                    mbyte[1] = 0x00;
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            Constant.BLE_SERVICE_UUID2,
                            Constant.BLE_WRITE_UUID,
                            mbyte,
                            new BleWriteCallback(){
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");

                                }

                                @Override
                                public void onWriteFailure(final BleException exception) {
                                }
                            });
                }

                // The sample is paused after the stop command is sent. Unlike onDestroyView, the
                // pool is kept here.
                sp.autoPause();
            }

        }

    }

    /**
     * Tear-down stop: the same three-route stop as the click handlers, then the SoundPool is
     * paused and released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses every animation so none keeps running on a view that is being destroyed.
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();

        // The same route choice as every other stop path, so a remote session gets "0" on
        // tear-down.
        if(MuSeApplication.isRemoteControl) {
            sendJson("0");
        }else if(MuSeApplication.noBleBluetooth) {
            BeaconManager manager = BeaconManager.getInstance();
            manager.stopAdvertising();

            // Cancels any pending follow-up so a start command cannot be re-broadcast after the
            // view is gone.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }

            // 广播指令
            manager.startAdvertising(0xff,BluetoothCommand.bleE5157d);
            // The field was cleared just above, so a new Timer is always created here.
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                // Local copy pins this exact Timer, so the task cancels the Timer it runs on even
                // if the field has been replaced by then.
                Timer timer = bluetoothRadioTimer;

                // After one second the task only ends the stop advertisement. It does not re-send
                // bleE5157d.
                bluetoothRadioTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        BeaconManager manager = BeaconManager.getInstance();
                        manager.stopAdvertising();
                        // Cancelling from inside its own task lets the Timer's background thread
                        // end once this run finishes. The other paths leave their Timer for the
                        // next command to cancel.
                        timer.cancel();
                    }
                }, 1000);
            }

        }else{
            // Stop write {0x00, 0x00} over the direct BLE route.
            byte[] mbyte = new byte[2];
            mbyte[0] = 0x00;
            mbyte[1] = 0x00;
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    Constant.BLE_SERVICE_UUID2,
                    Constant.BLE_WRITE_UUID,
                    mbyte,
                    new BleWriteCallback(){
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd", "发送数据成功");

                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
        }

        // The active sample is paused after the stop command has gone out.
        sp.autoPause();
        // Frees the pool and the samples loaded in init. The sp field still refers to this
        // released pool afterwards.
        sp.release();
    }
}
