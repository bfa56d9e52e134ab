/*
 * Each test starts with the permissions granted and a VendorServer running on the default data
 * file, with its address stored under realm_name; after the test that server is stopped and the IM
 * listener is detached. restartWithReleases can swap the server in mid-test and rewrites
 * realm_name for it. signIn ties the shared V2TIMManager to the received list, and waitUntil
 * drives the main looper so that replies from other threads get handled.
 */
package com.bratetra.LoveSpouse;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import vendor.VendorServer;

/** Starts the server replacement for each test and points the app's realm_name at it; the user has granted
 * the permissions that MainActivity asks for. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected VendorServer server;

    @Before
    public void startServer() throws Exception {
        // These are granted before any test body runs, so the activities a test builds find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        startServer(new File("stubs/vendor/server-data.json"));
    }

    protected void startServer(File data) throws Exception {
        server = new VendorServer(data);
        // realm_name is written after every start, so it always names the server now running,
        // including one started by restartWithReleases.
        PreferenceUtil.commitString("realm_name", server.address());
    }

    /** Restarts the server replacement on the default data with the releases replaced. */
    protected void restartWithReleases(String releasesJson) throws Exception {
        server.stop();
        String json = new String(Files.readAllBytes(new File("stubs/vendor/server-data.json").toPath()), StandardCharsets.UTF_8);
        // The edited copy goes to a temp file that is removed when the JVM exits, so the default
        // data file stays untouched.
        File data = File.createTempFile("server-data", ".json");
        data.deleteOnExit();
        // (?s) lets the lazy .*? cross line breaks, and the match ends at the first ']' after
        // '"releases": [', so the default releases must hold no inner ']'. releasesJson is a
        // replaceAll replacement, so a '$' or '\' in it would be read specially.
        Files.write(data.toPath(), json.replaceAll("(?s)\"releases\": \\[.*?\\]", "\"releases\": " + releasesJson).getBytes(StandardCharsets.UTF_8));
        startServer(data);
    }

    @After
    public void stopServer() {
        server.stop();
        // The listener sits on the shared V2TIMManager instance, so it is detached here to keep
        // later tests' messages out of this test's received list.
        V2TIMManager.getInstance().removeSimpleMsgListener(receiver);
    }

    /** The IM messages sent to the signed-in user's friends (the receiving end), once signIn has run. */
    protected final List<String> received = new ArrayList<>();
    private final V2TIMSimpleMsgListener receiver = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            received.add(text);
        }
    };

    /** Stores the user as Welcome does and signs in to the IM. */
    protected void signIn(String user) {
        PreferenceUtil.commitString("userid", user);
        // The login callback ignores both outcomes, so a failed login shows up only as messages
        // missing from received.
        V2TIMManager.getInstance().login(user, "sig", new V2TIMCallback() {
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getInstance().addSimpleMsgListener(receiver);
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies and timers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 8 seconds from now; with the 20 ms sleep this allows roughly 400 passes.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            // Each pass runs the due main-looper tasks before testing the condition, and tests it
            // before the deadline, so a condition already true returns after one pass.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so the
        // next call sees the following start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The search is depth-first, testing the parent before its children, and returns the first
     * TextView, Buttons and EditTexts included, whose characters equal text. Hidden views match
     * too, and null means no match.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The search runs in the same order as withText, and isInstance lets subclasses match, so
     * find(root, TextView.class) can return a Button.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Dialog dialog, String text) {
        // This clicks whatever withText finds, visible or not; a text shown by no view gives null
        // and a NullPointerException.
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }
}
