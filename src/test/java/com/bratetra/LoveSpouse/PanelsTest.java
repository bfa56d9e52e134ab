/*
 * Walks every device panel the device page can show. For each classicId in PANELS it opens the
 * page, checks which panel fragment appears, and taps modes to check the GIF animation and the
 * Bluetooth advertising that follow. Other tests cover the heating button, the tab that swaps in
 * DelimitList, the video player after recreation and the SoundPool of the voice panels. GattTest
 * and PayloadTest walk the same PANELS keys. Advertising is enabled before the main screen is
 * built.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.le.AdvertiseData;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratetra.LoveSpouse.base.BaseFragment;
import com.bratetra.LoveSpouse.module.quwan.*;
import com.bratetra.LoveSpouse.module.quwan.slide_control.DelimitList;
import com.cunoraz.gifview.library.GifView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.VideoView;

public class PanelsTest extends ServerTestBase {

    /**
     * Maps a classicId to its expected panel class. LinkedHashMap keeps insertion order, so ids
     * run from 1 to 18 and then 101, and failures report in a stable order.
     */
    static final Map<Integer, Class<?>> PANELS = new LinkedHashMap<>();

    static {
        Class<?>[] byId = {SingleShockMode.class, TelescopicMode.class, MoreShockMode.class, SingleShockMode_12_Rotate.class,
                SingleShockMode_12_Alone.class, MoreShockMode_Voice.class, SingleShockAndSliderMode.class,
                MoreShockMode_Electric.class, MoreShockMode15.class, SingleShockMode18.class, SingleShockMode_Voice.class,
                SingleShockMode6.class, MoreShockMode12.class, MoreShockMode_Sway.class, MoreShockMode18_Discharge.class,
                MoreShockMode18_Telescopic.class, CombinationShockMode.class, SingleShockMode_6_Alone.class};
        for (int i = 0; i < byId.length; i++) {
            // Each id is the array position plus one: SingleShockMode is 1, TelescopicMode is 2
            // and SingleShockMode_6_Alone is 18.
            PANELS.put(i + 1, byId[i]);
        }
        // 101 lies outside the run 1 to 18 and maps to CommonClassicMode.
        PANELS.put(101, CommonClassicMode.class);
    }

    private MainActivity main;

    @Before
    public void openMain() {
        DevicePage.enableAdvertising();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The GifView inside a mode tap shows whether that mode is playing.
     */
    private static GifView gif(RelativeLayout tap) {
        return find(tap, GifView.class);
    }

    @Test
    public void eachDeviceShowsItsPanel() {
        for (Map.Entry<Integer, Class<?>> entry : PANELS.entrySet()) {
            VibratorEggClassic page = DevicePage.open(main, entry.getKey());
            assertEquals("ClassicId " + entry.getKey(), entry.getValue(), DevicePage.panel(page).getClass());
        }
    }

    @Test
    public void tapsPlayAndAdvertiseAndHidingStops() {
        for (int id : PANELS.keySet()) {
            BaseFragment panel = DevicePage.panel(DevicePage.open(main, id));
            // TelescopicMode's first three taps pick a strength and stay on: its first mode that stops is the fourth.
            RelativeLayout tap = DevicePage.taps(panel.getView()).get(id == 2 ? 3 : 0);
            // assertNotSame compares identity. Each change must advertise a new AdvertiseData
            // object, even if its content happens to repeat.
            AdvertiseData before = DevicePage.lastAdvertised();
            tap.performClick();
            assertTrue("ClassicId " + id, gif(tap).isPlaying());
            AdvertiseData started = DevicePage.lastAdvertised();
            assertNotSame("ClassicId " + id, before, started);
            tap.performClick();
            assertFalse("ClassicId " + id, gif(tap).isPlaying());
            AdvertiseData stopped = DevicePage.lastAdvertised();
            assertNotSame("ClassicId " + id, started, stopped);
            // Hiding the panel through setUserVisibleHint(false) must advertise once more.
            panel.setUserVisibleHint(false);
            assertNotSame("ClassicId " + id, stopped, DevicePage.lastAdvertised());
        }
    }

    @Test
    public void aRecreatedPageShowsAPanelInEachPlayer() {
        // Selects device 1 by a local DeviceUpdate broadcast, then waits until the app records it
        // as whichDevice.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("DeviceUpdate").putExtra("DeviceUpdateData", "1"));
        waitUntil(() -> "1".equals(MuSeApplication.whichDevice));
        main.findViewById(R.id.device_btn).performClick();
        // The page is built from the intent main started and then recreated. Its fragments
        // therefore come back through the fragment manager's restore, not from fresh construction.
        VibratorEggClassic page = Robolectric.buildActivity(VibratorEggClassic.class, shadowOf(main).getNextStartedActivity())
                .setup().recreate().get();
        waitUntil(() -> true);
        for (Fragment video : page.getSupportFragmentManager().getFragments()) {
            if (video instanceof VideoShockMode) {
                // Each restored VideoShockMode's cvp container must hold exactly one child:
                // neither none nor a duplicate.
                assertEquals(1, ((ViewGroup) video.getView().findViewById(R.id.cvp)).getChildCount());
            }
        }
    }

    @Test
    public void heatingTabsAndClose() {
        VibratorEggClassic page = DevicePage.open(main, 1);
        ImageButton heating = page.findViewById(R.id.heating_btn);
        AdvertiseData before = DevicePage.lastAdvertised();
        heating.performClick();
        // Switching heating on shows heating_h and advertises a new payload. The second click
        // returns the icon to heating_n.
        assertEquals(R.mipmap.heating_h, shadowOf(heating.getDrawable()).getCreatedFromResId());
        assertNotSame(before, DevicePage.lastAdvertised());
        heating.performClick();
        assertEquals(R.mipmap.heating_n, shadowOf(heating.getDrawable()).getCreatedFromResId());

        // The more_shock_mode tab must show DelimitList and hide the classic panel held in
        // MuSeApplication.nowClassicModeVC.
        page.findViewById(R.id.more_shock_mode).performClick();
        waitUntil(() -> true);
        // If no DelimitList fragment was added, delimit stays null and the visibility check fails
        // with a NullPointerException.
        DelimitList delimit = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DelimitList) {
                delimit = (DelimitList) f;
            }
        }
        assertTrue(delimit.isVisible());
        assertTrue(MuSeApplication.nowClassicModeVC.isHidden());

        withText(page.getWindow().getDecorView(), page.getString(R.string.close)).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoNeedsAnAddressAndPlaysOneOrAPickedVideo() {
        // Every media source reports a 60000 ms duration with no preparation delay, so the shadow
        // MediaPlayer can prepare and play any address.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VibratorEggClassic page = DevicePage.open(main, 1);
        VideoView player = page.findViewById(R.id.player);
        PrepareView prepare = find(player, PrepareView.class);
        // Pressing play with an empty address field only gives the input_address toast.
        prepare.performClick();
        assertEquals(page.getString(R.string.input_address), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.content)).setText("http://localhost/clip.mp4");
        prepare.performClick();
        waitUntil(player::isPlaying);

        page.findViewById(R.id.playBtn).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        player.pause();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        waitUntil(player::isPlaying);
    }

    /**
     * Reads the private sp field by reflection. getDeclaredField searches only the panel's own
     * class, so a panel that inherits sp would throw NoSuchFieldException.
     */
    private static ShadowSoundPool sounds(BaseFragment panel) throws Exception {
        Field sp = panel.getClass().getDeclaredField("sp");
        sp.setAccessible(true);
        return shadowOf((android.media.SoundPool) sp.get(panel));
    }

    @Test
    public void voicePanelsPlayTheirSounds() throws Exception {
        // Ids 6 and 11 are MoreShockMode_Voice and SingleShockMode_Voice. Their first mode must
        // play song1.
        for (int id : new int[]{6, 11}) {
            BaseFragment panel = DevicePage.panel(DevicePage.open(main, id));
            DevicePage.taps(panel.getView()).get(0).performClick();
            assertTrue("ClassicId " + id, sounds(panel).wasResourcePlayed(R.raw.song1));
        }
    }
}
