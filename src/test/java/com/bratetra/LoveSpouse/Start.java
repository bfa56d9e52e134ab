package com.bratetra.LoveSpouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import vendor.VendorServer;

/**
 * The start: runs the app under Robolectric with the server replacement. Welcome (the launcher) runs its
 * 3-second timer; each activity it leads to is started as Android would and printed with its visible texts.
 * Android's own screens (such as the permission request) are named and not followed.
 * The signed-in user is the system property start.user (none by default).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        VendorServer server = new VendorServer(new File("stubs/vendor/server-data.json"));
        PreferenceUtil.commitString("realm_name", server.address());
        PreferenceUtil.commitString("userid", System.getProperty("start.user", ""));
        Activity screen = Robolectric.buildActivity(Welcome.class).setup().get();
        show(screen);
        while (true) {
            Intent next;
            try {
                next = ServerTestBase.nextStarted(screen);
            } catch (AssertionError nothingStarted) {
                break;
            }
            if (next.getComponent() == null) {
                System.out.println("== Android's screen (not followed): " + next.getAction());
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            show(screen);
        }
        server.stop();
    }

    private static void show(Activity screen) {
        long settled = System.currentTimeMillis() + 1000;
        ServerTestBase.waitUntil(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
