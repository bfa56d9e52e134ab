/*
 * Plays a video from a typed address or a picked file, and hosts one control-mode fragment for the
 * current device in a pager. loadData reads the saved device list, looks up
 * MuSeApplication.whichDevice, and maps the ids in its ClassicId JSON to a mode fragment stored
 * under key 0. When hidden, the fragment pauses playback and sends a device command. That command
 * goes out by beacon through sendBle when MuSeApplication.noBleBluetooth is set, otherwise by
 * FastBle write through sendData. bluetoothRadioTimer ends each advertisement after a second, and
 * cancelTimer clears it.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.base.BluetoothCommand;
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.common.adapter.FragmentsPagerAdapter;
import com.bratetra.LoveSpouse.common.bluetooth.BeaconManager;
import com.bratetra.LoveSpouse.common.utils.CustomViewPager;
import com.bratetra.LoveSpouse.common.utils.LLog;
import com.bratetra.LoveSpouse.common.utils.ListDataSave;
import com.bratetra.LoveSpouse.common.utils.ToastUtil;
import com.bratetra.LoveSpouse.common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoShockMode extends BaseFragment {

    //bindView
    @BindView(R.id.cvp)
    CustomViewPager cvp;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.ivFile)
    ImageView ivFile;
    @BindView(R.id.player)
    VideoView videoView;
    @BindView(R.id.playBtn)
    Button playBtn;

    /**
     * loadData only ever puts key 0, so the pager gets at most one fragment.
     */
    private HashMap<Integer, Fragment> fragmentHashMap;
    private ListDataSave dataSave;
    /**
     * List saved under "AllDevice"; only its first element is read.
     */
    private List<Map<String, Map<String, String>>> allDevice;
    /**
     * Maps a device key such as MuSeApplication.whichDevice to its attributes, from which "Func"
     * and "ClassicId" are read; empty when nothing is saved.
     */
    private Map<String, Map<String, String>> deviceArr;

    /**
     * Null when no stop-advertising timer exists; sendBle schedules one only in that case.
     */
    private Timer bluetoothRadioTimer = null;

    @Override
    protected int setViewId() {
        return R.layout.video_shock_mode_layout;
    }

    @Override
    protected void findView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StandardVideoController controller = new StandardVideoController(getActivity());
//根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(getActivity());//准备播放界面
        prepareView.setClickStart();
        // Plays whatever address is in the text box, or shows a toast when the box is empty;
        // release() first drops any current playback before the new URL is set.
        prepareView.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(content.getText().toString())) {
                ToastUtil.toastLongMessage(getString(R.string.input_address));
                return;
            }

            videoView.release();
            videoView.setUrl(content.getText().toString());
            videoView.start();
        });
        controller.addControlComponent(prepareView);

        VodControlView vodControlView = new VodControlView(getActivity());//点播控制条
        controller.addControlComponent(vodControlView);

        GestureView gestureControlView = new GestureView(getActivity());//滑动控制视图
        controller.addControlComponent(gestureControlView);

        controller.setCanChangePosition(true);//是否可以拖动进度条
        CompleteView completeView = new CompleteView(getActivity());//自动完成播放界面
        controller.addControlComponent(completeView);

        controller.setEnableInNormal(true);
        controller.setGestureEnabled(true);//是否可以滑动调节亮度和音量

        videoView.setVideoController(controller);//设置控制器

        // Both buttons open the system video picker with request code 10013 through the activity,
        // so the result goes to the activity's onActivityResult; the handler below acts on that
        // code when the result reaches this fragment.
        playBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            getActivity().startActivityForResult(intent, 10013);
        });

        ivFile.setOnClickListener((v) -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            getActivity().startActivityForResult(intent, 10013);
        });

        content.setEnabled(true);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoView is null-checked because it is only assigned by ButterKnife in findView.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Writes the bytes to the FastBle write characteristic of MuSeApplication.bleDevice; only
     * success is logged, as hex.
     */
    private void sendData(byte[] sendData) {
        BleManager.getInstance().write(
                MuSeApplication.bleDevice,
                Constant.BLE_SERVICE_UUID2,
                Constant.BLE_WRITE_UUID,
                sendData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LLog.i("联网 发送指令：" + Utils.bytesToHexString(sendData));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });
    }

    @Override
    protected void loadData() {


        dataSave = new ListDataSave(getActivity(),"");
        allDevice = dataSave.getDataList("AllDevice");

        // With nothing saved deviceArr stays empty.
        if (allDevice.isEmpty()) {
            deviceArr = new HashMap<>();
        } else {
            deviceArr = allDevice.get(0);
        }

        // With no selected device, the screen is left through back navigation and no pager is
        // built.
        if (MuSeApplication.whichDevice == null) {
            getActivity().onBackPressed();
            return;
        }

        fragmentHashMap = new HashMap<>(); //模式Fragment存取的HashMap
        Map<String, String> arr = deviceArr.get(MuSeApplication.whichDevice);
        // Func is a JSON string; the contains test is a plain text check before parsing, and when
        // it fails no pager is bound at all.
        String func = arr.get("Func");
        if (func.contains("classic")) {
            try {
                JSONObject object = new JSONObject(func);
                // getBoolean throws when the key is missing or not a boolean; the catch below
                // swallows that. The string comparison that follows amounts to checking that the
                // value is true.
                String classic = object.getBoolean("classic") + "";
                if (!classic.equals(false + "")) {
                    JSONArray classicMode = new JSONArray(arr.get("ClassicId"));
                    for (int i = 0; i < classicMode.length(); i++) {
                        // An id over 100 selects CommonClassicMode and ends the loop; ids 1 to 18
                        // each overwrite key 0, so the last recognised id wins. Example: ids [1,3]
                        // leave MoreShockMode; [2,150] put TelescopicMode, then CommonClassicMode
                        // and stop; [150,2] stop at CommonClassicMode. Other ids change nothing.
                        if (classicMode.optJSONObject(i).optInt("id") > 100) {
                            fragmentHashMap.put(0, new CommonClassicMode());
                            break;
                        }else {
                            switch (classicMode.optJSONObject(i).optInt("id")) {
                                case 1:
                                    fragmentHashMap.put(0, new SingleShockMode());
                                    break;
                                case 2:
                                    fragmentHashMap.put(0, new TelescopicMode());
                                    break;
                                case 3:
                                    fragmentHashMap.put(0, new MoreShockMode());
                                    break;
                                case 4:
                                    fragmentHashMap.put(0, new SingleShockMode_12_Rotate());
                                    break;
                                case 5:
                                    fragmentHashMap.put(0, new SingleShockMode_12_Alone());
                                    break;
                                case 6:
                                    fragmentHashMap.put(0, new MoreShockMode_Voice());
                                    break;
                                case 7:
                                    fragmentHashMap.put(0, new SingleShockAndSliderMode());
                                    break;
                                case 8:
                                    fragmentHashMap.put(0, new MoreShockMode_Electric());
                                    break;
                                case 9:
                                    fragmentHashMap.put(0, new MoreShockMode15());
                                    break;
                                case 10:
                                    fragmentHashMap.put(0, new SingleShockMode18());
                                    break;
                                case 11:
                                    fragmentHashMap.put(0, new SingleShockMode_Voice());
                                    break;
                                case 12:
                                    fragmentHashMap.put(0, new SingleShockMode6());
                                    break;
                                case 13:
                                    fragmentHashMap.put(0, new MoreShockMode12());
                                    break;
                                case 14:
                                    fragmentHashMap.put(0, new MoreShockMode_Sway());
                                    break;
                                case 15:
                                    fragmentHashMap.put(0, new MoreShockMode18_Discharge());
                                    break;
                                case 16:
                                    fragmentHashMap.put(0, new MoreShockMode18_Telescopic());
                                    break;
                                case 17:
                                    fragmentHashMap.put(0, new CombinationShockMode());
                                    break;
                                case 18:
                                    fragmentHashMap.put(0, new SingleShockMode_6_Alone());
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Runs even when the map is empty, after an error or with no recognised ids.
            bindViewPage(fragmentHashMap);
            // Shows page 0 without a scroll animation.
            cvp.setCurrentItem(0, false);
        }

    }

    /**
     * Paging is turned off on the custom pager, and the adapter uses the child fragment manager,
     * so the mode fragment is nested inside this fragment.
     */
    private void bindViewPage(HashMap<Integer, Fragment> hashMap) {
        cvp.setPagingEnabled(false);
        cvp.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(),
                hashMap));

        cvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && !isVisibleToUser) {
            if (videoView != null) {
                videoView.pause();
            }
            if (MuSeApplication.noBleBluetooth) {
                cancelTimer();
                sendBle(BluetoothCommand.bleE5157d);
            } else {
                sendData(BluetoothCommand.bleStopShock);
            }


        }
    }

    /**
     * Starts advertising the command and logs it as hex, then schedules a stop only when the field
     * is null. setUserVisibleHint runs cancelTimer first so that a new stop is scheduled.
     */
    private void sendBle(byte[] command) {
        BeaconManager.getInstance().startAdvertising(0xff, command);
        LLog.i("联网 发送广播：" + Utils.bytesToHexString(command));
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops advertising and drops the timer so nothing fires after the view is gone.
        if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
        }

        // Releases the player here; onDestroy releases it again under its own null check.
        if (videoView != null) {
            videoView.release();
        }

    }

    /**
     * Stops any advertisement and cancels the timer, leaving bluetoothRadioTimer null for the next
     * sendBle.
     */
    private void cancelTimer() {
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10013) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    videoView.release();
                    videoView.setUrl(uri.toString());
                    videoView.start();
                } else {
                    ToastUtil.toastLongMessage(getString(R.string.input_address));
                }
            }
        }
    }
}
