/*
 * Checks the scan screen opened by the main screen's scan button. A code typed into the input
 * dialog or decoded from a picked picture either stores a device or opens the detail screen. A
 * numeric code is saved in AllDevice with classic functions and becomes whichDevice, and the scan
 * screen finishes. Other text is shown by ScanDetailActivity, and empty input is refused with a
 * toast. The picture test encodes a real QR code with ZXing under native graphics and swaps in
 * PictureReadingMedia so decoding sees real pixels.
 */
package com.bratetra.LoveSpouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.LoveSpouse.common.utils.ListDataSave;
import com.bratetra.LoveSpouse.module.mine.ScanDetailActivity;
import com.bratetra.LoveSpouse.module.quwan.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ScanTest extends ServerTestBase {

    /** Robolectric answers MediaStore's getBitmap with a blank picture; this reads the picture as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureReadingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream even if decoding throws. BitmapFactory returns
            // null for data it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private MainActivity main;

    private ScanActivity openScan() {
        // A new main is built on each call, so a second openScan in one test takes the scan intent
        // from a fresh screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.scan_btn).performClick();
        return Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void type(ScanActivity scan, String code) {
        scan.findViewById(R.id.input_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.msg_et)).setText(code);
        dialog.findViewById(R.id.pos_btn).performClick();
        waitUntil(() -> true);
    }

    private void assertDeviceStored(String number) {
        // Reads the saved AllDevice list. Its first map is keyed by device number.
        List<Map<String, Map<String, String>>> all = new ListDataSave(main, "").getDataList("AllDevice");
        Map<String, String> device = all.get(0).get(number);
        assertEquals("{\"classic\":true}", device.get("Func"));
        // For number 12, the expected values are Func {"classic":true} and ClassicId [{"id":12}].
        assertEquals("[{\"id\":" + number + "}]", device.get("ClassicId"));
        assertEquals(number, MuSeApplication.whichDevice);
    }

    private static String detailShown(Activity scan) {
        // The scan must have started ScanDetailActivity. That screen is built and the text of its
        // scan_result is returned.
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ScanDetailActivity.class, detail).setup().get();
        return ((TextView) shown.findViewById(R.id.scan_result)).getText().toString();
    }

    @Test
    public void typedNumberStoresTheDevice() {
        ScanActivity scan = openScan();
        type(scan, "12");
        assertDeviceStored("12");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void typedTextOpensTheDetail() {
        ScanActivity scan = openScan();
        type(scan, "abc");
        assertEquals("abc", detailShown(scan));
    }

    @Test
    public void typedNothingIsRefused() {
        ScanActivity scan = openScan();
        type(scan, "");
        assertEquals(scan.getString(R.string.device_code_error), ShadowToast.getTextOfLatestToast());
    }

    private void pick(ScanActivity scan, String content) throws Exception {
        scan.findViewById(R.id.img_btn).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Encodes the content as a 200 by 200 QR matrix and paints it pixel by pixel, black for
        // set cells and white for the rest.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Saved as PNG in the cache directory so a file URI can come back as the picked picture.
        File file = new File(scan.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitUntil(() -> true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PictureReadingMedia.class)
    public void pictureOfACodeIsDecoded() throws Exception {
        ScanActivity scan = openScan();
        // "7" is all digits, so it is stored as a device. "hello code" is not, so it goes to the
        // detail screen.
        pick(scan, "7");
        assertDeviceStored("7");

        ScanActivity again = openScan();
        pick(again, "hello code");
        assertEquals("hello code", detailShown(again));
    }

    /** Taps the middle of the view as a finger would: the touch goes to whatever lies there. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates from getLocationInWindow, aimed at the centre of the view. For
        // example, a 100 by 40 view at (20, 300) is touched at (70, 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // A down and an up at the same point, sent to the root view, form a tap that lands on
        // whatever view is drawn there.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }

    @Test
    public void flashlightSwitchesAndBackCloses() {
        ScanActivity scan = openScan();
        ImageView flash = scan.findViewById(R.id.flush_btn);
        assertEquals(View.VISIBLE, flash.getVisibility());
        View label = withText(scan.getWindow().getDecorView(), scan.getString(R.string.light));
        assertTrue(label.isShown());
        // Touching the light label's area must switch the flash icon to open. Clicking the button
        // then switches it to close.
        touch(label);
        assertEquals(R.mipmap.flashlight_open, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.flashlight_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // The back image finishes the scan screen.
        scan.findViewById(R.id.back_img).performClick();
        assertTrue(scan.isFinishing());
    }
}
