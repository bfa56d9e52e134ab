/*
 * Reads the app's own package info.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.content.pm.PackageManager;

import com.bratetra.LoveSpouse.MuSeApplication;

public class SystemUtil {

    /** The versionName of the manifest. */
    public static String getCurrentVersionName() {
        try {
            return MuSeApplication.mInstance.getPackageManager().getPackageInfo(MuSeApplication.mInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; callers then get an empty string
            // instead of an exception.
            return "";
        }
    }
}
