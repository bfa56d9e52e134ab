/*
 * Robolectric helpers that drive the app the way a user would. They enable advertising on the
 * shadow adapter, fake a toy with a GATT server, connect it through MainActivity's button, and
 * open the device page after a simulated device scan. Tests then find the mode panel inside
 * VideoShockMode, collect its tap areas, and read the last advertisement BeaconManager produced.
 * To know when each asynchronous step has finished, the helpers wait on MuSeApplication's static
 * fields, which MainActivity's receivers and tap handlers set.
 */
package com.bratetra.LoveSpouse;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.base.Constant;
import com.bratetra.LoveSpouse.module.quwan.VibratorEggClassic;
import com.bratetra.LoveSpouse.module.quwan.VideoShockMode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Opens the device page for a scanned device as MainActivity does, and reads what the panels advertise. */
public class DevicePage {

    /**
     * Without these two shadow settings, getBluetoothLeAdvertiser gives null and BeaconManager
     * advertises nothing.
     */
    public static BluetoothAdapter enableAdvertising() {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        return adapter;
    }

    /** A toy that advertises the toy's service; its GATT server offers the write service, with or without its characteristic. */
    public static BluetoothDevice toy(BluetoothAdapter adapter, boolean withWriteCharacteristic) {
        BluetoothDevice toy = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The interceptor runs whenever the app opens a GATT connection, so each connection
        // discovers a fresh service.
        shadowOf(toy).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(Constant.BLE_SERVICE_UUID2),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // Leaving the characteristic out lets a test see what happens when the toy offers no
            // characteristic to write to.
            if (withWriteCharacteristic) {
                service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(Constant.BLE_WRITE_UUID),
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            shadowOf(gatt).addDiscoverableService(service);
        });
        return toy;
    }

    /** Taps MainActivity's connect button; the toy is found by the scan and accepts the connection. */
    public static BluetoothGatt connect(MainActivity main, BluetoothAdapter adapter, BluetoothDevice toy) {
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, 0x10, (byte) 0xbb});
        // Queued before the tap, so the scan that connectTap starts reports this toy.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(toy, record, -50, 0));
        main.findViewById(R.id.connect_btn).performClick();
        // The connection starts asynchronously, so the test waits for the shadow toy to record a
        // GATT object.
        ServerTestBase.waitUntil(() -> !shadowOf(toy).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(toy).getBluetoothGatts().get(0);
        // Simulates the toy accepting the connection, which leads connectTap's onConnectSuccess to
        // set MuSeApplication.bleDevice.
        shadowOf(gatt).notifyConnection(toy.getAddress());
        ServerTestBase.waitUntil(() -> MuSeApplication.bleDevice != null);
        return gatt;
    }

    public static AdvertiseData lastAdvertised() {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The data most recently handed to the shadow advertiser, which is what BeaconManager last
        // started.
        return shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData();
    }

    /** Scans device number classicId in MainActivity, then opens the device page from its button. */
    public static VibratorEggClassic open(MainActivity main, int classicId) {
        // Sends the same broadcast a device scan produces. The receiver stores the device and sets
        // whichDevice on the main looper, hence the wait.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("DeviceUpdate").putExtra("DeviceUpdateData", String.valueOf(classicId)));
        ServerTestBase.waitUntil(() -> String.valueOf(classicId).equals(MuSeApplication.whichDevice));
        main.findViewById(R.id.device_btn).performClick();
        // Robolectric does not launch the page itself, so the Intent recorded by deviceTap is
        // taken and built by hand.
        Intent page = shadowOf(main).getNextStartedActivity();
        VibratorEggClassic activity = Robolectric.buildActivity(VibratorEggClassic.class, page).setup().get();
        // The panel may not have a view right after setup, so the test waits until it does.
        ServerTestBase.waitUntil(() -> panel(activity) != null);
        return activity;
    }

    /** The mode panel that VideoShockMode shows. */
    public static BaseFragment panel(FragmentActivity page) {
        // Only added VideoShockMode instances count. The first child BaseFragment with a view is
        // the panel, and null means none is shown yet.
        for (Fragment video : page.getSupportFragmentManager().getFragments()) {
            if (video instanceof VideoShockMode && video.isAdded()) {
                for (Fragment fragment : video.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof BaseFragment && fragment.getView() != null) {
                        return (BaseFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    /** The panel's tap areas, in layout order. */
    public static List<RelativeLayout> taps(View view) {
        List<RelativeLayout> taps = new ArrayList<>();
        // A matching RelativeLayout is taken without searching inside it. Other view groups are
        // searched depth-first, so the order follows the layout. Views without an id are skipped.
        if (view instanceof RelativeLayout && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).endsWith("_Tap")) {
            taps.add((RelativeLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                taps.addAll(taps(((ViewGroup) view).getChildAt(i)));
            }
        }
        return taps;
    }
}
