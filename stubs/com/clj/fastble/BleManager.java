// Stand-in for FastBle's BleManager (FastBle is not served here), doing the work through Android's Bluetooth API: a
// scan filtered on the rule's services, a GATT connection with service discovery, and writes to a characteristic
// of a service of the connected device. Callbacks arrive on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final BleManager instance = new BleManager();

    private final Map<String, BluetoothGatt> connected = new ConcurrentHashMap<>();
    private final Map<BluetoothGattCharacteristic, BleWriteCallback> writing = new ConcurrentHashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Scans for the first device offering one of the rule's services and connects to it. */
    public void scanAndConnect(BleScanAndConnectCallback callback) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : scanRule.getServiceUuids()) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }
        Handler main = new Handler(Looper.getMainLooper());
        ScanCallback scan = new ScanCallback() {
            private boolean found;

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (found) {
                    return;
                }
                found = true;
                scanner.stopScan(this);
                main.removeCallbacksAndMessages(null);
                BleDevice device = new BleDevice(result.getDevice());
                onMain(() -> {
                    callback.onScanFinished(device);
                    connect(device, callback);
                });
            }
        };
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scan);
        callback.onScanStarted(true);
        main.postDelayed(() -> {
            scanner.stopScan(scan);
            callback.onScanFinished(null);
        }, scanRule.getScanTimeOut());
    }

    private void connect(BleDevice device, BleScanAndConnectCallback callback) {
        callback.onStartConnect();
        device.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                    if (connected.remove(device.getMac()) != null) {
                        onMain(() -> callback.onDisConnected(false, device, gatt, status));
                    } else {
                        onMain(() -> callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "connect failed: " + status)));
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected.put(device.getMac(), gatt);
                    onMain(() -> callback.onConnectSuccess(device, gatt, status));
                } else {
                    gatt.disconnect();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BleWriteCallback write = writing.remove(characteristic);
                byte[] value = characteristic.getValue();
                if (write == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // This always reports 1 of 1; FastBle's write with this signature splits data
                    // longer than 20 bytes into packets and reports each one as current of total.
                    onMain(() -> write.onWriteSuccess(1, 1, value));
                } else {
                    onMain(() -> write.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed: " + status)));
                }
            }
        });
    }

    /**
     * Null data is not checked here, whereas FastBle's write reports onWriteFailure for null data
     * before anything else.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BluetoothGatt gatt = bleDevice == null ? null : connected.get(bleDevice.getMac());
        if (gatt == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic characteristic = null;
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(uuidWrite));
        } catch (IllegalArgumentException e) {
            // not a UUID: no such characteristic
        }
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        writing.put(characteristic, callback);
        characteristic.setValue(data);
        if (!gatt.writeCharacteristic(characteristic) && writing.remove(characteristic) != null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
        }
    }
}
