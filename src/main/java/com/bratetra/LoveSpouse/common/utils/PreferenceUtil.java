/*
 * String settings kept in the app-wide config preferences. They are reached through
 * MuSeApplication.mInstance, so they work only after Application.onCreate has run.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.LoveSpouse.MuSeApplication;

public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return MuSeApplication.mInstance.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit blocks until the value is written, so it is stored before the caller goes on.
        preferences().edit().putString(key, value).commit();
    }
}
