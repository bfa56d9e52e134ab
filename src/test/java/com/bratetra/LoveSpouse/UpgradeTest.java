/*
 * Exercises the upgrade screen reached from MainActivity's upgrade button against the server's
 * release list. Tests that need other releases call restartWithReleases before open, because the
 * check runs as soon as the screen is built. The reply arrives asynchronously, so each test waits
 * on the confirm button, a toast or a fixed delay before asserting.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpgradeTest extends ServerTestBase {

    /**
     * A fresh MainActivity is built on each call, and the started intent is taken at once without
     * waiting, so the upgrade button must start UpgradeActivity synchronously.
     */
    private UpgradeActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.upgrade_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    private static String log(UpgradeActivity upgrade) {
        return ((TextView) upgrade.findViewById(R.id.update_content)).getText().toString();
    }

    @Test
    public void higherReleaseShowsItsLogAndEnablesConfirm() {
        UpgradeActivity upgrade = open();
        // Confirm becoming enabled shows that the release reply was handled; the expected log
        // comes from the default server data.
        waitUntil(() -> upgrade.findViewById(R.id.confirm_btn).isEnabled());
        assertEquals("Fixes and a steadier connection", log(upgrade));
    }

    @Test
    public void noHigherReleaseLeavesConfirmDisabled() throws Exception {
        // The only LoveSpouse release is 1.0.0, and the higher 9.9.9 belongs to another name, so
        // the test expects releases to be matched by name and no offer to be made.
        restartWithReleases("[{\"name\": \"LoveSpouse\", \"app_version\": \"1.0.0\", \"app_log\": \"same\", \"app_url\": \"u\"},"
                + " {\"name\": \"Other\", \"app_version\": \"9.9.9\", \"app_log\": \"other app\", \"app_url\": \"u\"}]");
        UpgradeActivity upgrade = open();
        // Nothing changes when no release is offered, so there is no condition to wait on; a fixed
        // 1.5 s gives the reply time to arrive.
        long replied = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > replied);
        assertEquals("", log(upgrade));
        assertFalse(upgrade.findViewById(R.id.confirm_btn).isEnabled());
    }

    @Test
    public void versionsCompareByPartsAndPassOverASuffix() throws Exception {
        // Compared part by part, 1.1 is above 0.9 at the first part (1 > 0), whatever the -beta
        // suffix, so the log expected is that of 1.1.
        restartWithReleases("[{\"name\": \"LoveSpouse\", \"app_version\": \"0.9-beta\", \"app_log\": \"older\", \"app_url\": \"u\"},"
                + " {\"name\": \"LoveSpouse\", \"app_version\": \"1.1\", \"app_log\": \"newer\", \"app_url\": \"u\"}]");
        UpgradeActivity upgrade = open();
        waitUntil(() -> upgrade.findViewById(R.id.confirm_btn).isEnabled());
        assertEquals("newer", log(upgrade));
    }

    @Test
    public void refusedCheckShowsTheServersMessage() throws Exception {
        // An empty release list makes the server refuse the check; the test passes once the
        // server's message is the latest toast.
        restartWithReleases("[]");
        open();
        waitUntil(() -> "no release yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmStartsTheStoreAndTheFinishViewsClose() {
        UpgradeActivity upgrade = open();
        waitUntil(() -> upgrade.findViewById(R.id.confirm_btn).isEnabled());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + upgrade.getPackageName()));
        market.setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(upgrade.getPackageManager()).addResolveInfoForIntent(market, store);

        ((Button) upgrade.findViewById(R.id.confirm_btn)).performClick();
        Intent started = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertTrue(upgrade.isFinishing());

        // Each close view gets its own fresh screen, since the confirm click has already finished
        // the first one.
        UpgradeActivity second = open();
        second.findViewById(R.id.finishView1).performClick();
        assertTrue(second.isFinishing());
        UpgradeActivity third = open();
        third.findViewById(R.id.finishView2).performClick();
        assertTrue(third.isFinishing());
    }
}
