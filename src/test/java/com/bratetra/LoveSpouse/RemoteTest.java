/*
 * Checks remote control of a friend's toy. Signed in as 1001, a test opens a device page, confirms
 * the first friend (1002) on the main list, builds the invitation screen from the started intent
 * and taps its panel. In remote mode each tap reaches the friend as a JSON message recorded in
 * received. Closing the invitation screen returns the device page to advertising. Advertising is
 * enabled before the main screen is built.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.le.AdvertiseData;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.bratetra.LoveSpouse.module.hudong.InitiateInvitationActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


public class RemoteTest extends ServerTestBase {

    private MainActivity main;

    @Before
    public void signIn() {
        DevicePage.enableAdvertising();
        signIn("1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ActivityController<InitiateInvitationActivity> inviteFirstFriend() {
        // Uses classicId 1.
        return inviteFirstFriend(1);
    }

    /** Scans device classicId, then confirms the first friend of the list (user 1002). */
    private ActivityController<InitiateInvitationActivity> inviteFirstFriend(int classicId) {
        DevicePage.open(main, classicId);
        RecyclerView list = main.findViewById(R.id.friend_list);
        // Waits on the adapter's count before layout, because the friend rows load from the
        // server.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.content).performClick();
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.queding));
        Intent invitation = shadowOf(main).getNextStartedActivity();
        ActivityController<InitiateInvitationActivity> controller = Robolectric.buildActivity(InitiateInvitationActivity.class, invitation).setup();
        // The panel appears only after setup, so the controller is returned once one exists.
        waitUntil(() -> DevicePage.panel(controller.get()) != null);
        return controller;
    }

    private static RelativeLayout firstMode(FragmentActivity page) {
        return DevicePage.taps(DevicePage.panel(page).getView()).get(0);
    }

    @Test
    public void tapsReachTheFriend() throws Exception {
        RelativeLayout mode = firstMode(inviteFirstFriend().get());
        mode.performClick();
        mode.performClick();
        assertEquals(2, received.size());
        JSONObject start = new JSONObject(received.get(0));
        assertEquals("1002", start.getString("recvuserid"));
        assertEquals("1001", start.getString("userid"));
        // Switching mode 1 on sends data "1" and switching it off sends "0", both from 1001 to
        // 1002.
        assertEquals("1", start.getString("data"));
        assertEquals("0", new JSONObject(received.get(1)).getString("data"));
    }

    @Test
    public void theLowerRowsNinthModeSendsItsOwnCode() throws Exception {
        for (int id : new int[]{15, 16}) {
            List<RelativeLayout> taps = DevicePage.taps(DevicePage.panel(inviteFirstFriend(id).get()).getView());
            // Index 17 is the ninth tap of the second row of nine. Only the last message received
            // is checked.
            taps.get(17).performClick();
            assertEquals("ClassicId " + id, "19", new JSONObject(received.get(received.size() - 1)).getString("data"));
        }
    }

    @Test
    public void afterClosingTheDevicePageAdvertisesAgain() {
        // Destroying the invitation screen must clear isRemoteControl. A tap on a freshly opened
        // device page then advertises and sends no message.
        inviteFirstFriend().pause().stop().destroy();
        assertFalse(MuSeApplication.isRemoteControl);
        RelativeLayout mode = firstMode(DevicePage.open(main, 1));
        AdvertiseData before = DevicePage.lastAdvertised();
        mode.performClick();
        assertNotSame(before, DevicePage.lastAdvertised());
        assertTrue(received.isEmpty());
    }

    @Test
    public void notSignedInReportsTheErrorAndDeliversNothing() {
        RelativeLayout mode = firstMode(inviteFirstFriend().get());
        // Marks 1001 as signed in elsewhere before the tap. Nothing may then be received, and an
        // error logged under the MuSeApplication tag must name recipient 1002.
        V2TIMManager.getInstance().signInElsewhere("1001");
        mode.performClick();
        assertTrue(received.isEmpty());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MuSeApplication")) {
            reported |= item.type == Log.ERROR && item.msg.contains("1002");
        }
        assertTrue(reported);
    }
}
