/*
 * Checks that the advertising payload and the GATT command agree for every tap. Each panel is
 * walked twice with the same steps: once with noBleBluetooth true, recording what was advertised,
 * and once with it false, recording the bytes written to a connected toy. The two lists are
 * matched step by step, using the pairing that BluetoothCommand's field order gives. The @After
 * step disconnects the toy the test connected.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseData;
import android.widget.RelativeLayout;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.base.BluetoothCommand;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayloadTest extends ServerTestBase {

    /**
     * Its length of one sets it apart from the 2-byte commands. It is written before each step so
     * a step that writes nothing can be told from one that repeats the last command.
     */
    private static final byte[] NOTHING = {0x7f};
    private BluetoothGatt gatt;
    private BluetoothDevice toy;

    /** Each 11-byte advertising payload of BluetoothCommand is declared right before the 2-byte command it carries. */
    private static Map<String, byte[]> payloadsByCommand() throws Exception {
        Map<String, byte[]> payloads = new HashMap<>();
        byte[] payload = null;
        for (Field field : BluetoothCommand.class.getDeclaredFields()) {
            // field.get(null) reads static fields, and every field is taken to be a byte[].
            byte[] value = (byte[]) field.get(null);
            if (value.length == 11) {
                payload = value;
            } else {
                // Keys are Arrays.toString text because arrays compare by identity. A command maps
                // to the latest payload declared before it, and a command declared before any
                // payload maps to null.
                payloads.put(Arrays.toString(value), payload);
            }
        }
        return payloads;
    }

    @After
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(toy.getAddress());
        waitUntil(() -> MuSeApplication.bleDevice == null);
    }

    /** Taps each mode on and off, then hides the panel; returns what each step sent, null where it sent nothing. */
    private List<byte[]> walk(MainActivity main, int id, boolean advertising) {
        // The flag picks the route the app sends by: true records advertising, false records GATT
        // writes.
        MuSeApplication.noBleBluetooth = advertising;
        BaseFragment panel = DevicePage.panel(DevicePage.open(main, id));
        List<byte[]> sent = new ArrayList<>();
        List<Runnable> steps = new ArrayList<>();
        // Each tap is clicked twice (on, then off), and hiding the panel is the last step. A panel
        // with n taps therefore yields 2n + 1 steps; 18 taps give 37.
        for (RelativeLayout tap : DevicePage.taps(panel.getView())) {
            steps.add(tap::performClick);
            steps.add(tap::performClick);
        }
        steps.add(() -> panel.setUserVisibleHint(false));
        // A spare characteristic in its own service carries NOTHING. Writing it in before each
        // step leaves NOTHING as the latest bytes, so if NOTHING is still there afterwards the
        // step wrote nothing.
        BluetoothGattCharacteristic nothing = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).addCharacteristic(nothing);
        nothing.setValue(NOTHING);
        for (Runnable step : steps) {
            AdvertiseData before = DevicePage.lastAdvertised();
            shadowOf(gatt).writeIncomingCharacteristic(nothing);
            step.run();
            if (advertising) {
                AdvertiseData after = DevicePage.lastAdvertised();
                // An unchanged AdvertiseData object means nothing was advertised. Otherwise the
                // manufacturer data under id 255 is the payload.
                sent.add(after == before ? null : after.getManufacturerSpecificData().get(255));
            } else {
                byte[] written = shadowOf(gatt).getLatestWrittenBytes();
                // Cloned so later writes cannot alter the recorded bytes.
                sent.add(Arrays.equals(written, NOTHING) ? null : written.clone());
            }
        }
        return sent;
    }

    @Test
    public void everyTapAdvertisesThePayloadOfTheCommandItWrites() throws Exception {
        Map<String, byte[]> payloads = payloadsByCommand();
        BluetoothAdapter adapter = DevicePage.enableAdvertising();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        toy = DevicePage.toy(adapter, true);
        gatt = DevicePage.connect(main, adapter, toy);
        for (int id : PanelsTest.PANELS.keySet()) {
            List<byte[]> advertised = walk(main, id, true);
            List<byte[]> written = walk(main, id, false);
            for (int step = 0; step < written.size(); step++) {
                // Steps that wrote nothing are skipped, so the advertised side is checked only
                // where a command was written.
                if (written.get(step) == null) {
                    continue;
                }
                // A command missing from BluetoothCommand expects an empty payload, so the
                // assertion fails with the command named in its message.
                byte[] expected = payloads.getOrDefault(Arrays.toString(written.get(step)), new byte[0]);
                assertArrayEquals("ClassicId " + id + " step " + step + " writes " + Arrays.toString(written.get(step)),
                        expected, advertised.get(step));
            }
        }
    }
}
