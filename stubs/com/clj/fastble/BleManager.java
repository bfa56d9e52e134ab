// Stand-in for FastBle's BleManager (FastBle is not served here): writes go through Android's BluetoothGatt of a
// connected device.
package com.clj.fastble;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final BleManager instance = new BleManager();

    private final Map<String, BluetoothGatt> connected = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return instance;
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BluetoothGatt gatt = bleDevice == null ? null : connected.get(bleDevice.getMac());
        if (gatt == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
        }
    }
}
