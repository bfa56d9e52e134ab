/*
 * Home screen: it lists the signed-in user's friends fetched from the server, records devices that
 * a scan reports, and connects a toy over GATT. Two local broadcasts drive it:
 * refresh_friend_state reloads the friend list, and DeviceUpdate stores a device and makes it
 * current in MuSeApplication.whichDevice. The tap handlers open the scan, device and upgrade
 * pages. connectTap keeps MuSeApplication.bleDevice and noBleBluetooth in step with the
 * connection. The receivers are registered in init and unregistered in onDestroy, so they live as
 * long as the activity.
 */
package com.bratetra.LoveSpouse;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.common.adapter.FriendAdapter;
import com.bratetra.LoveSpouse.common.bean.FriendBean;
import com.bratetra.LoveSpouse.common.utils.HttpRequestUtil;
import com.bratetra.LoveSpouse.common.utils.ListDataSave;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.module.quwan.ScanActivity;
import com.bratetra.LoveSpouse.module.quwan.VibratorEggClassic;
import com.bratetra.LoveSpouse.module.quwan.VideoShockMode;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private RecyclerView friendList;
    private FriendAdapter friendAdapter;
    /**
     * The adapter shares this list by reference, and loadData refills it in place before notifying
     * the adapter. It must never be swapped for a new list, or the adapter would keep showing the
     * old one.
     */
    private final List<FriendBean> friends = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Reloads the friend list whenever another part of the app broadcasts refresh_friend_state.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /** A scanned number N is the device's classic-mode number: device "N" is stored and becomes the current device. */
    private final BroadcastReceiver deviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String number = intent.getStringExtra("DeviceUpdateData");
            Map<String, String> device = new HashMap<>();
            device.put("Func", "{\"classic\":true}");
            // The id is built as raw JSON text: number "101" gives ClassicId [{"id":101}].
            // Scanning a number that is already stored replaces that device's entry.
            device.put("ClassicId", "[{\"id\":" + number + "}]");
            // The list is kept in the preferences file named by the empty string, under the key
            // AllDevice. Its first element maps each device number to its device map.
            ListDataSave dataSave = new ListDataSave(MainActivity.this, "");
            List<Map<String, Map<String, String>>> allDevice = dataSave.getDataList("AllDevice");
            // On first use no list is stored, so an empty map is added to serve as element 0.
            if (allDevice.isEmpty()) {
                allDevice.add(new HashMap<>());
            }
            allDevice.get(0).put(number, device);
            dataSave.setDataList("AllDevice", allDevice);
            MuSeApplication.whichDevice = number;
        }
    };

    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        friendList = findViewById(R.id.friend_list);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Needs friendList, which findView has already looked up.
        friendAdapter = new FriendAdapter(this, friends);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        friendList.setAdapter(friendAdapter);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // LocalBroadcastManager delivers on the main thread, so both receivers may touch views and
        // the friend list.
        localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter("refresh_friend_state"));
        localBroadcastManager.registerReceiver(deviceUpdateReceiver, new IntentFilter("DeviceUpdate"));
        String[] perms = {Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        // The request is made only when at least one permission is missing. Request code 1
        // identifies the result, and R.string.permission_tip is the rationale shown.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 1, perms);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {
        // HttpRequestUtil ignores the true flag. With no stored userid, the query ends in
        // "userid=" with an empty value. Both callbacks run on the main thread, so the list and
        // adapter are changed there.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=friendList&userid=" + PreferenceUtil.getString("userid", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // The list is cleared only after the reply and its data array have parsed, so
                    // a reply without data keeps the old list.
                    friends.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        friends.add(new FriendBean(item.getString("id"), item.getString("frienduserid"),
                                item.getString("nickname"), item.getString("icon")));
                    }
                    friendAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String msg) {
                Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void scanTap(View view) {
        startActivity(new Intent(this, ScanActivity.class));
    }

    /** The device page: VibratorEggClassic, whose first tab is VideoShockMode with the current device's panel. */
    public void deviceTap(View view) {
        // The page's fragment is passed through this static field rather than the Intent, so it
        // must be set before the page starts.
        MuSeApplication.nowClassicModeVC = new VideoShockMode();
        startActivity(new Intent(this, VibratorEggClassic.class));
    }

    /** Connects the first toy found that offers the toy's service; its commands are then written to it (GATT). */
    public void connectTap(View view) {
        // The rule is reset on every tap: only devices advertising Constant.BLE_SERVICE_UUID are
        // considered, and the scan stops after 10000 ms (10 s).
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString(Constant.BLE_SERVICE_UUID)}).setScanTimeOut(10000).build());
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                // A null result means the 10 s scan found no matching toy. A failed connection
                // shows the same message through onConnectFail.
                if (scanResult == null) {
                    Toast.makeText(MainActivity.this, R.string.toy_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Toast.makeText(MainActivity.this, R.string.toy_not_found, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // From here on, commands go to the toy over GATT instead of by advertising.
                MuSeApplication.bleDevice = bleDevice;
                MuSeApplication.noBleBluetooth = false;
                Toast.makeText(MainActivity.this, R.string.toy_connected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Any disconnect, whether requested or not, returns the app to advertising mode.
                MuSeApplication.bleDevice = null;
                MuSeApplication.noBleBluetooth = true;
            }
        });
    }

    public void upgradeTap(View view) {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        localBroadcastManager.unregisterReceiver(deviceUpdateReceiver);
    }
}
