/*
 * Drives the friend list on the main screen against the test server. Each test signs in as user
 * 1001 and waits for three friend rows. It then taps or long-presses rows and reads the dialogs,
 * toasts, started intents and what the server stored or relayed. The helpers must run in order:
 * row() lays the list out before a child is read, longPressAndChoose opens a row's sheet and picks
 * an item, and typeAndConfirm fills whatever input dialog that pick opened. The main field is
 * replaced when the screen is rebuilt, so every helper reads the current screen.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.LoveSpouse.module.hudong.InitiateInvitationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FriendsTest extends ServerTestBase {

    private MainActivity main;

    @Before
    public void openMain() {
        signIn("1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup blocks until all three friends of 1001 have rows. Later indexes rely on this
        // order: 0 is Blake (user 1002), 1 is Cas (1003) and 2 is Drew (1004).
        waitUntil(() -> names().size() == 3);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.friend_list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        // A RecyclerView binds no child views until it is measured and laid out. The 1000 by 2000
        // box gives the rows room, and with no scrolling the child index matches the row index.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nick_name)).getText().toString());
        }
        return names;
    }

    private View row(int i) {
        // Called only for its side effect: it lays the list out again so that child i exists and
        // shows the current data.
        names();
        return list().getChildAt(i).findViewById(R.id.content);
    }

    private void longPressAndChoose(int rowIndex, int item) {
        row(rowIndex).performLongClick();
        // The long press opens a sheet dialog, and its ListView is found in the window's decor
        // view. Item is the clicked position; as the tests use it, 0 is remark, 1 delete, 2
        // blacklist and 3 report.
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(find(sheet.getWindow().getDecorView(), ListView.class)).performItemClick(item);
    }

    private void typeAndConfirm(String text) {
        // It acts on the latest dialog, so it must come right after the call that opened the input
        // dialog.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.msg_et)).setText(text);
        edit.findViewById(R.id.pos_btn).performClick();
    }

    @Test
    public void listShowsEachFriendByRemarkOrName() {
        assertEquals(List.of("Blake", "Cas", "Drew"), names());
    }

    @Test
    public void tapConfirmsThenOpensInvitation() {
        // The first tap is cancelled. The prompt must show the friend's name between the two
        // invitation tips, the dialog must close, and no activity may start.
        row(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(withText(confirm.getWindow().getDecorView(),
                main.getString(R.string.invitation_tip) + "Blake" + main.getString(R.string.invitation_tip2)) != null);
        tap(confirm, main.getString(R.string.quxiao));
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second tap is confirmed and starts the invitation screen, with the friend's UID 1002
        // in the friendUID extra.
        row(0).performClick();
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.queding));
        Intent invitation = shadowOf(main).getNextStartedActivity();
        assertEquals(InitiateInvitationActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals("1002", invitation.getStringExtra("friendUID"));
    }

    @Test
    public void remarkNameIsCheckedSavedAndRefused() throws Exception {
        longPressAndChoose(0, 0);
        typeAndConfirm("");
        assertEquals(main.getString(R.string.remark_name_error), ShadowToast.getTextOfLatestToast());

        longPressAndChoose(0, 0);
        typeAndConfirm("Bee");
        waitUntil(() -> names().get(0).equals("Bee"));
        // A freshly built main screen must show the saved remark, which proves it was stored and
        // not only drawn. main is swapped so names() reads the new screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        main = again;
        waitUntil(() -> names().size() == 3 && names().get(0).equals("Bee"));

        // Deletes friendship record 1 directly on the server. The next remark update is then
        // refused with the server's text as the toast, and the row keeps Bee.
        new java.net.URL(server.address() + "/index.php?a=delfriend&id=1").openStream().close();
        longPressAndChoose(0, 0);
        typeAndConfirm("Bo");
        waitUntil(() -> "no such friend".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bee", names().get(0));
    }

    /**
     * Shared by delete and blacklist. It picks the item on Cas's row, checks that the prompt names
     * Cas between delete_friend_tip1 and promptEnd, and confirms. It then waits for the row to
     * vanish and for exactly one relayed message: a RefreshFriend notice from 1001 to 1003.
     */
    private void removeThroughTheSheet(int item, String promptEnd) throws Exception {
        longPressAndChoose(1, item);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(withText(confirm.getWindow().getDecorView(), main.getString(R.string.delete_friend_tip1) + "Cas" + promptEnd) != null);
        tap(confirm, main.getString(R.string.queding));
        waitUntil(() -> names().equals(List.of("Blake", "Drew")) && received.size() == 1);
        JSONObject json = new JSONObject(received.get(0));
        assertEquals("1003", json.getString("recvuserid"));
        assertEquals("1001", json.getString("userid"));
        assertEquals("RefreshFriend", json.getString("mode"));
    }

    @Test
    public void deleteDropsTheFriendAndTellsThem() throws Exception {
        removeThroughTheSheet(1, main.getString(R.string.delete_friend_tip2));
    }

    @Test
    public void blacklistDropsTheFriendAndTellsThem() throws Exception {
        removeThroughTheSheet(2, main.getString(R.string.blacklistTip));
    }

    @Test
    public void reportIsCheckedAndStored() {
        // Item 3 on Drew's row is report. An empty text gives the reportTip1 toast.
        longPressAndChoose(2, 3);
        typeAndConfirm("");
        assertEquals(main.getString(R.string.reportTip1), ShadowToast.getTextOfLatestToast());

        longPressAndChoose(2, 3);
        typeAndConfirm("spam & more");
        waitUntil(() -> main.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server must store the report against Drew's id, with the ampersand in the text
        // surviving the request unchanged.
        assertEquals("1004", server.reports().get(0).get("fuserid"));
        assertEquals("spam & more", server.reports().get(0).get("content"));
    }

    @Test
    public void unreachableServerLeavesTheList() {
        // With the server stopped, a confirmed delete ends in the network_error toast. All three
        // rows stay and no message is relayed.
        server.stop();
        longPressAndChoose(1, 1);
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.queding));
        waitUntil(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Blake", "Cas", "Drew"), names());
        assertTrue(received.isEmpty());
    }
}
