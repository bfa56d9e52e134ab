/*
 * Writes info-level logs under the fixed tag LLog.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.util.Log;

public class LLog {

    public static void i(String message) {
        Log.i("LLog", message);
    }
}
