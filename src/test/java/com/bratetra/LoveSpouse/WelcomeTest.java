/*
 * Checks where Welcome sends the user for each stored userid and server state, the LandingActivity
 * sign-in that loops back to Welcome, and the sign-out after an IM forced-offline notice.
 * startedAfterWelcome builds Welcome and reads the class of the next activity through nextStarted,
 * whose 8-second limit covers Welcome's timer.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.module.login_registration.LandingActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WelcomeTest extends ServerTestBase {

    private String startedAfterWelcome() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        return nextStarted(welcome).getComponent().getClassName();
    }

    @Test
    public void noStoredUserOpensLanding() {
        assertEquals(LandingActivity.class.getName(), startedAfterWelcome());
    }

    @Test
    public void knownUserSignsInToImAndOpensMain() {
        // 1003 is expected to be known to the server data, to set isNewUser to "1" and to leave
        // the IM signed in as that user.
        PreferenceUtil.commitString("userid", "1003");
        assertEquals(MainActivity.class.getName(), startedAfterWelcome());
        assertEquals("1", MuSeApplication.isNewUser);
        assertEquals("1003", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void unknownUserOpensLanding() {
        PreferenceUtil.commitString("userid", "9999");
        assertEquals(LandingActivity.class.getName(), startedAfterWelcome());
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndOpensLanding() {
        // The server is stopped before Welcome runs, so its user check fails on the network.
        server.stop();
        PreferenceUtil.commitString("userid", "1001");
        assertEquals(LandingActivity.class.getName(), startedAfterWelcome());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landingRefusesAnEmptyIdAndSignsInWithOne() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.sign_in).performClick();
        assertEquals(landing.getString(R.string.userid_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(landing).getNextStartedActivity());

        ((EditText) landing.findViewById(R.id.userid)).setText("1001");
        landing.findViewById(R.id.sign_in).performClick();
        assertEquals("1001", PreferenceUtil.getString("userid", ""));
        Intent again = shadowOf(landing).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), again.getComponent().getClassName());
        // The intent that Landing started is replayed into a real Welcome, which for 1001 leads on
        // to MainActivity.
        Welcome welcome = Robolectric.buildActivity(Welcome.class, again).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void forcedOfflineSignsOutOnceAndOpensLanding() {
        signIn("1001");
        // This is set only so the test can see the sign-out clear it.
        MuSeApplication.whichDevice = "12";
        // One LandingActivity and two MainActivity instances are alive when the notice comes, yet
        // exactly one toast is expected, so the sign-out must run once however many screens
        // listen.
        Robolectric.buildActivity(LandingActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();

        V2TIMManager.getInstance().signInElsewhere("1001");

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.visitors_login), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getString("userid", "x"));
        assertNull(MuSeApplication.whichDevice);
        Application app = RuntimeEnvironment.getApplication();
        // LandingActivity is expected to be started from the application context, not from one of
        // the activities.
        assertEquals(LandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
