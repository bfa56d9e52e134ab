/*
 * A single shared instance that puts command bytes on air as non-connectable advertisements and
 * stops them again. It fetches the system advertiser afresh on each call, so it follows Bluetooth
 * being switched on or off, and it does nothing while no advertiser is available.
 */
package com.bratetra.LoveSpouse.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.common.utils.LLog;

/** Sends commands to a toy that listens for BLE advertising: the data goes out as manufacturer data under the id. */
public class BeaconManager {

    private static final BeaconManager instance = new BeaconManager();

    /**
     * Every start and stop uses this one callback. Android identifies an advertisement by its
     * callback, so stopAdvertising ends the one started here. A second start without a stop fails
     * and is logged here, so changing the data needs stopAdvertising first.
     */
    private final AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            LLog.i("advertising failed: " + errorCode);
        }
    };

    public static BeaconManager getInstance() {
        return instance;
    }

    private BluetoothLeAdvertiser advertiser() {
        BluetoothManager manager = (BluetoothManager) MuSeApplication.mInstance.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // Returns null when there is no adapter or Bluetooth is off.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
    }

    /**
     * Synchronized with stopAdvertising, so a start and a stop never interleave.
     */
    public synchronized void startAdvertising(int id, byte[] data) {
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser == null) {
            LLog.i("no Bluetooth LE advertiser");
            return;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .build();
        advertiser.startAdvertising(settings, new AdvertiseData.Builder().addManufacturerData(id, data).build(), callback);
    }

    public synchronized void stopAdvertising() {
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser != null) {
            advertiser.stopAdvertising(callback);
        }
    }
}
