/*
 * Shows a long toast with the application Context, so it can be called without an activity.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.widget.Toast;

import com.bratetra.LoveSpouse.MuSeApplication;

public class ToastUtil {

    public static void toastLongMessage(String message) {
        Toast.makeText(MuSeApplication.mInstance, message, Toast.LENGTH_LONG).show();
    }
}
