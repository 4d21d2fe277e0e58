package com.briredex.judicial.redress.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneHelper {

    /**
     * The versionName of this app as installed, or "" if the package can't be found.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
