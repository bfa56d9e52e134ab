/*
 * Checks the GATT write path to a simulated toy. A test connects a device through DevicePage, taps
 * mode panels or the heating button, and reads the bytes last written to the GATT. Connecting sets
 * MuSeApplication.bleDevice and clears noBleBluetooth, and a disconnect notice reverses both. The
 * @After step sends that notice so the next test starts with no current device. Advertising is
 * enabled before the main screen is built.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.module.quwan.VibratorEggClassic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GattTest extends ServerTestBase {

    private MainActivity main;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothDevice toy;

    @Before
    public void openMain() {
        adapter = DevicePage.enableAdvertising();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void disconnect() {
        // gatt is null when a test never connected, or when it disconnected itself and cleared the
        // field. In that case no second disconnect is sent.
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(toy.getAddress());
            waitUntil(() -> MuSeApplication.bleDevice == null);
        }
    }

    /**
     * The flag goes to DevicePage.toy. The false case is used to show that no bytes reach the
     * GATT.
     */
    private void connect(boolean withWriteCharacteristic) {
        toy = DevicePage.toy(adapter, withWriteCharacteristic);
        gatt = DevicePage.connect(main, adapter, toy);
    }

    @Test
    public void connectMakesTheToyCurrentUntilItDisconnects() {
        connect(true);
        assertEquals(toy.getAddress(), MuSeApplication.bleDevice.getMac());
        assertFalse(MuSeApplication.noBleBluetooth);
        shadowOf(gatt).notifyDisconnection(toy.getAddress());
        waitUntil(() -> MuSeApplication.bleDevice == null);
        assertTrue(MuSeApplication.noBleBluetooth);
        // Cleared so the @After step does not disconnect a second time.
        gatt = null;
    }

    @Test
    public void panelsAndHeatingWriteTheirCommands() {
        connect(true);
        for (int id : PanelsTest.PANELS.keySet()) {
            if (id == 18) {
                continue; // SingleShockMode_6_Alone's commands are blank in the first commit: nothing to write
            }
            BaseFragment panel = DevicePage.panel(DevicePage.open(main, id));
            // Same tap choice as PanelsTest: id 2 uses its fourth tap.
            RelativeLayout tap = DevicePage.taps(panel.getView()).get(id == 2 ? 3 : 0);
            tap.performClick();
            // Cloned so the start command is kept apart from whatever the next write leaves.
            byte[] start = shadowOf(gatt).getLatestWrittenBytes().clone();
            assertEquals("ClassicId " + id, 2, start.length);
            tap.performClick();
            byte[] stop = shadowOf(gatt).getLatestWrittenBytes();
            assertEquals("ClassicId " + id, 2, stop.length);
            // Switching on and switching off each write a 2-byte command. Their first bytes must
            // differ, so off is not a repeat of on.
            assertNotEquals("ClassicId " + id, start[0], stop[0]);
        }
        VibratorEggClassic page = DevicePage.open(main, 1);
        ImageButton heating = page.findViewById(R.id.heating_btn);
        heating.performClick();
        // Heating writes {1, 1} to switch on and {0, 1} to switch off. The icon change is awaited
        // after each write.
        assertArrayEquals(new byte[]{1, 1}, shadowOf(gatt).getLatestWrittenBytes());
        waitUntil(() -> shadowOf(heating.getDrawable()).getCreatedFromResId() == R.mipmap.heating_h);
        heating.performClick();
        assertArrayEquals(new byte[]{0, 1}, shadowOf(gatt).getLatestWrittenBytes());
        waitUntil(() -> shadowOf(heating.getDrawable()).getCreatedFromResId() == R.mipmap.heating_n);
    }

    /**
     * Taps heating once and expects the icon to stay heating_n, because the write failed and the
     * state stays off.
     */
    private void assertHeatingWriteFails() {
        VibratorEggClassic page = DevicePage.open(main, 1);
        ImageButton heating = page.findViewById(R.id.heating_btn);
        heating.performClick();
        waitUntil(() -> true);
        assertEquals(R.mipmap.heating_n, shadowOf(heating.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void writeFailsWithoutAToyOrItsCharacteristic() {
        // With noBleBluetooth false and no device, the page takes the GATT route and has nothing
        // to write to. The flag is set back to true, which is the state a disconnect leaves.
        MuSeApplication.noBleBluetooth = false;
        assertNull(MuSeApplication.bleDevice);
        assertHeatingWriteFails();
        MuSeApplication.noBleBluetooth = true;

        // Next, a toy built without the write characteristic: the tap fails again and the GATT
        // records no bytes at all.
        connect(false);
        assertHeatingWriteFails();
        assertNull(shadowOf(gatt).getLatestWrittenBytes());
    }
}
