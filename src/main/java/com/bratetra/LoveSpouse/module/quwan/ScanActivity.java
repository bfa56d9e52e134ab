/*
 * Runs a scanning screen that decodes a code in one of three ways: live from the camera through an
 * HMS RemoteView, from a gallery image the user picks, or from text typed into a dialog. onCreate
 * builds the RemoteView with a centred bounding box, adds it to the layout and wires the back,
 * gallery and flash buttons, and each Activity lifecycle callback is passed on to the RemoteView.
 * All three input paths end in scanValue. That method vibrates, then either broadcasts an
 * all-digit value locally as a device update or hands any other value to ScanDetailActivity,
 * closing this screen in both cases.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.common.utils.EditDialog;
import com.bratetra.LoveSpouse.module.mine.ScanDetailActivity;

import java.io.IOException;
import java.util.regex.Pattern;

public class ScanActivity extends Activity {

    private ImageView backBtn;

    /**
     * Screen size in pixels, filled in onCreate and used only to centre the scan frame.
     */
    int mScreenWidth;

    int mScreenHeight;
    private static final String TAG = "DefinedActivity";
    public static final String SCAN_RESULT = "scanResult";
    private FrameLayout frameLayout;

    private RemoteView remoteView;
    private Dialog dialog;
    //rectangle frame
    final int SCAN_FRAME_SIZE = 240;
    //The two states of the flash switch
    private int[] img = new int[]{R.mipmap.flashlight_open, R.mipmap.flashlight_close};
    private ImageView flushBtn;
    //Button for scanning from a picture
    private ImageView imgBtn;
    //from picture activity request code
    public static final int REQUEST_CODE_PHOTO = 0X1113;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan);
        frameLayout = findViewById(R.id.rim);

        imgBtn = findViewById(R.id.img_btn);
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Square scanning frame of SCAN_FRAME_SIZE dp, centered on the screen
        Rect rect = new Rect();

        // The frame side is SCAN_FRAME_SIZE dp converted to pixels, and each edge sits half that
        // side from the screen centre. For example, density 3 gives 720 px, so on a 1080-wide
        // screen left = 540 - 360 = 180 and right = 540 + 360 = 900. The cast happens before the
        // halving, so an odd pixel size loses a pixel to integer division.
        rect.left = mScreenWidth / 2 - (int) (density * SCAN_FRAME_SIZE) / 2;
        rect.right = mScreenWidth / 2 + (int) (density * SCAN_FRAME_SIZE) / 2;
        rect.top = mScreenHeight / 2 - (int) (density * SCAN_FRAME_SIZE) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (density * SCAN_FRAME_SIZE) / 2;

        // Initialize the RemoteView object
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build();

        flushBtn = findViewById(R.id.flush_btn);

        // Show the flashlight button when the light can be used
        remoteView.setOnLightVisibleCallback(visible -> {
            // The callback only ever shows the button and its label; nothing here hides them again
            // when visible is false.
            if (visible) {
                flushBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.flush_btn_label).setVisibility(View.VISIBLE);
            }
        });
        //set the callback for scanning result
        remoteView.setOnResultCallback(result -> {
            //Check the scan result.
            if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                // The check requires a non-empty original value, but the displayed showResult is
                // what gets passed on, and only the first returned code is used.
                scanValue(result[0].showResult);
            }
        });
        remoteView.onCreate(savedInstanceState);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //add the RemoteView to the layout
        frameLayout.addView(remoteView, params);
        // Set back operation button
        setBackOperation();

        // set the picture scanning operation
        setPictureScanOperation();
        //set the operation of flash light
        setFlashOperation();
    }


    private void setPictureScanOperation() {
        imgBtn.setOnClickListener(v -> {
            // Opens the system picker on external images; the choice comes back to
            // onActivityResult under REQUEST_CODE_PHOTO.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_PHOTO);

        });
    }

    private void setFlashOperation() {
        flushBtn.setOnClickListener(v -> {
            // switchLight is called in both branches; only the icon depends on the status read
            // before the call: img[1] when it was reported on, img[0] when not.
            if (remoteView.getLightStatus()) {
                remoteView.switchLight();
                flushBtn.setImageResource(img[1]);
            } else {
                remoteView.switchLight();
                flushBtn.setImageResource(img[0]);
            }
        });

    }

    /**
     * back Operation button
     */
    private void setBackOperation() {
        backBtn = findViewById(R.id.back_img);
        backBtn.setOnClickListener(v -> {
            finish();
        });
    }


    //Forward the lifecycle to the RemoteView

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code fall through without action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    try {
                        // Loads the whole picked image as a Bitmap and decodes it in photo mode,
                        // with the same non-empty check as the camera callback. An IOException
                        // while reading is only printed, so the screen stays open with no message.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                        HmsScan[] obj = ScanUtil.decodeWithBitmap(ScanActivity.this, bitmap, options);
                        //Check the scan result.
                        if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
                            scanValue(obj[0].showResult);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Takes a View so it can serve as a click handler; it opens an EditDialog for typing the code
     * by hand, with input capped at 15 characters.
     */
    public void inputCodeTap(View v) {
        EditDialog mEditDialog = new EditDialog(this);
        mEditDialog.mTitleTv.setText(R.string.device_code_title);
        mEditDialog.mMsgEt.setHint(R.string.device_code_tip);
        mEditDialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mEditDialog.mNegBtn.setText(R.string.quxiao);
        mEditDialog.mPosBtn.setText(R.string.queding);
        mEditDialog.mTitleTv.setTextColor(getResources().getColor(R.color.colorDarkGrey));
        mEditDialog.mNegBtn.setTextColor(getResources().getColor(R.color.colorDarkGrey));
        mEditDialog.mPosBtn.setTextColor(getResources().getColor(R.color.dialog_color));
        mEditDialog.show();
        mEditDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String inputString) {
                // Empty input only shows a toast and this listener does not dismiss the dialog
                // itself. Non-empty text goes through scanValue exactly like a scanned code, so an
                // all-digit entry is treated as a device code.
                if (TextUtils.isEmpty(inputString)) {
                    Toast.makeText(ScanActivity.this, R.string.device_code_error, Toast.LENGTH_SHORT).show();
                } else {
                    scanValue(inputString);
                }

            }

            // Cancelling needs no action here.
            @Override
            public void negClickListener(String inputString) {

            }
        });

    }


    /**
     * If the result matches the device pattern, it is broadcast as a device update and this screen closes;
     * otherwise the result is shown in the scan detail screen.
     *
     * @param result 输入的内容
     */
    private void scanValue(String result) {
        Log.i(TAG, "result:" + result);

        //震动
        vibrate();
        // Routing depends only on isInteger: "123456" is broadcast with action DeviceUpdate and
        // extra DeviceUpdateData to LocalBroadcastManager receivers in this process, while "abc"
        // or "-5" opens ScanDetailActivity with the text under "result". finish() runs in both
        // branches, so the scanner never stays open after a result.
        if (isInteger(result)) {
            Intent intent = new Intent("DeviceUpdate");
            intent.putExtra("DeviceUpdateData", result);
            LocalBroadcastManager.getInstance(ScanActivity.this).sendBroadcast(intent);
            finish();
        } else {
            Intent intent = new Intent(ScanActivity.this, ScanDetailActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Matches the whole string against one or more ASCII digits, so "007" is true while "", "1.5"
     * and "-5" are false. Length is not limited, so values too big for an int still pass, and the
     * pattern is compiled on every call.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    //Short vibration as feedback

    private void vibrate() {
        // Vibrates for 200 ms as feedback before each result is routed.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


}
