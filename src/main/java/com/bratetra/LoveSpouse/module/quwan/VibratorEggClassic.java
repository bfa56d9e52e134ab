/*
 * Hosts two mode fragments behind a segmented selector, plus a heating toggle. It reaches the
 * device in one of two ways, chosen by MuSeApplication.noBleBluetooth: a one-second beacon
 * advertisement through BeaconManager, or a FastBle write to MuSeApplication.bleDevice. Picking a
 * segment adds its fragment once and caches it in fragmentMap; after that, cached fragments are
 * only hidden and shown. isheating and the button image track the heater, and bluetoothRadioTimer
 * is the pending stop-advertising timer shared by heatingTap and onDestroy. On destroy the
 * activity sends the device a final command sequence.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.base.BluetoothCommand;
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.common.bluetooth.BeaconManager;
import com.bratetra.LoveSpouse.module.quwan.slide_control.DelimitList;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VibratorEggClassic extends BaseActivity {

    //bindView
    private SegmentedGroup pageSelected;
    /**
     * Shows heating_n or heating_h, mirroring isheating.
     */
    private ImageButton heating_btn;
    /**
     * heatingTap branches on this: true means the tap sends the off command and clears it, false
     * means it sends the on command and sets it.
     */
    private boolean isheating = false;

    private FragmentManager v4FragmentManager;

    /**
     * Null when no stop-advertising timer exists; each path cancels and nulls any existing timer
     * before making a new one.
     */
    private Timer bluetoothRadioTimer = null;
    /**
     * Keys are the checked radio button ids (boxed Integer), values the fragment added for that
     * segment; an entry is put the first time a segment is selected and never removed.
     */
    private HashMap<Object,Object> fragmentMap;
    /**
     * The fragment currently shown, null until the first selection; it is hidden whenever another
     * fragment is shown.
     */
    private Fragment lastFragment;

    @Override
    protected int setViewId() {
        return R.layout.vibrator_egg_classic_layout;
    }

    @Override
    protected void findView() {
        pageSelected =  findViewById(R.id.pageSelected);
        heating_btn = findViewById(R.id.heating_btn);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止锁屏
        v4FragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>(); //模式Fragment存取的HashMap
    }

    @Override
    protected void initEvents() {
        // Fires on every segment change, including the programmatic check in loadData. A cached
        // segment hides the last fragment and shows the cached one; a new segment is added to the
        // container, cached, and the last fragment hidden. All steps share one transaction
        // committed at the end, so the hide and show apply together.
        pageSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                BaseFragment fragment = null; //新创建的 或者 已经存在的Fragment
                FragmentTransaction fragmentTransaction = v4FragmentManager.beginTransaction();
                // Example: selecting more_shock_mode the first time creates a DelimitList and
                // caches it; selecting it again later finds the key and just shows that same
                // instance.
                if(fragmentMap.containsKey(checkedId)) {
                    if(lastFragment!=null) { //已经有Fragment正在展示中
                        fragmentTransaction.hide(lastFragment);
                        // hide() alone does not change the user-visible hint; setting it false
                        // lets the fragment react, as VideoShockMode.setUserVisibleHint does by
                        // pausing its video and sending a device command.
                        lastFragment.setUserVisibleHint(false);
                    }
                    fragment = (BaseFragment)fragmentMap.get(checkedId); //获取当前需要展示的Fragment
                    lastFragment = fragment;
                    fragmentTransaction.show(fragment);
                }else {
                    switch (checkedId){  //创建对应的 Fragment
                        case R.id.single_shock_mode:
                            // Uses the shared instance held in MuSeApplication.nowClassicModeVC
                            // rather than a new fragment, so the page is whatever that field holds
                            // when first selected.
                            fragment = MuSeApplication.nowClassicModeVC;
                            break;
                        case R.id.more_shock_mode:
                            fragment = new DelimitList();
                            break;
                    }
                    // Adding happens only once per segment id; the fragment then stays attached
                    // and is only hidden, so its views and state survive switching.
                    fragmentTransaction.add(R.id.vibrator_egg_classic_content,fragment);
                    fragmentMap.put(checkedId,fragment); //将新添加的Fragment存入到map中

                    // The previous fragment is hidden in the same transaction that adds the new
                    // one.
                    if(lastFragment!=null) { //将上一个Fragment隐藏
                        fragmentTransaction.hide(lastFragment);
                        lastFragment.setUserVisibleHint(false);
                    }
                    lastFragment = fragment;
                }
                // commit() schedules the transaction to run on the main thread rather than
                // applying it immediately.
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    protected void loadData() {
        // Checking the default segment goes through the listener set in initEvents, so the
        // single-mode fragment is added and shown without user input.
        pageSelected.check(R.id.single_shock_mode);
    }

    /**
     * Toggles the heater. Beacon mode stops the current advertisement, advertises an empty payload
     * for 1000 ms, and flips isheating and the icon at once. Write mode writes a two-byte command
     * and flips state only in onWriteSuccess, so a failed write leaves the button unchanged.
     */
    public void heatingTap(View view){
        if (isheating){
            if (MuSeApplication.noBleBluetooth){
                // Stopping and cancelling first means a repeated tap restarts the one-second
                // window, instead of an older timer cutting the new advertisement short.
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                BeaconManager.getInstance().startAdvertising(0xff, new byte[]{});
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }

                isheating =false;
                heating_btn.setImageResource(R.mipmap.heating_n);
            }else {
                // Sent when isheating is true; the other branch sends {0x01,0x01} to the same
                // service and characteristic.
                byte[] bleDirection = {0x00,0x01};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        Constant.BLE_SERVICE_UUID2,
                        Constant.BLE_WRITE_UUID,
                        bleDirection,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                // State changes only here, keeping the icon in step with writes
                                // the library reported as done.
                                Log.e("ddd", "发送数据成功");
                                isheating =false;
                                heating_btn.setImageResource(R.mipmap.heating_n);
                            }
                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        });

            }

        }else {
            // Same beacon sequence as the other branch; only the resulting isheating and icon
            // differ.
            if (MuSeApplication.noBleBluetooth){
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                BeaconManager.getInstance().startAdvertising(0xff, new byte[]{});
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }

                isheating =true;
                heating_btn.setImageResource(R.mipmap.heating_h);
            }else {
                byte[] bleDirection = {0x01,0x01};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        Constant.BLE_SERVICE_UUID2,
                        Constant.BLE_WRITE_UUID,
                        bleDirection,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");
                                isheating =true;
                                heating_btn.setImageResource(R.mipmap.heating_h);
                            }
                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        });

            }
        }

    }

    /**
     * Beacon mode advertises BluetoothCommand.bleE5157d for 1000 ms, stops, then advertises it for
     * another 1000 ms. Nested timers drive this after the activity is gone. Write mode writes
     * {0x00,0x00} and, only from its success callback, {0x00,0x01}, so the second write happens
     * only after the first succeeds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                // This task runs on the timer thread and replaces bluetoothRadioTimer with a
                // second timer, so the inner cancel() acts on that second timer.
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                        BeaconManager.getInstance().startAdvertising(0xff, BluetoothCommand.bleE5157d);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    bluetoothRadioTimer.cancel();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        }else {
            byte[] bleCloseHeating = {0x00,0x00};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    Constant.BLE_SERVICE_UUID2,
                    Constant.BLE_WRITE_UUID,
                    bleCloseHeating,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd", "发送数据成功");
                            byte[] bleCloseMotor = {0x00,0x01};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    Constant.BLE_SERVICE_UUID2,
                                    Constant.BLE_WRITE_UUID,
                                    bleCloseMotor,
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
                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
        }

    }

    /**
     * Closes the screen; finishing leads to onDestroy, which sends the final commands.
     */
    public void closeMasturbationCupClassic(View view){
        finish();
    }
}
