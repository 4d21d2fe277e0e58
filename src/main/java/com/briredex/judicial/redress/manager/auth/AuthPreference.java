/*
 * Names the keys of the Tray module "auth", version 2, that AuthManager reads and writes. onCreate
 * and onUpgrade are empty, so creating the module or moving up from an older version leaves stored
 * values as they are.
 */
package com.briredex.judicial.redress.manager.auth;

import android.content.Context;

import net.grandcentrix.tray.TrayModulePreferences;

public class AuthPreference extends TrayModulePreferences {

    public final static String USER_NAME = "user_name";

    public final static String UID = "uid";
    public final static String IMEI = "imei";
    public final static String CITY = "city";
    /**
     * The stored key string is "disctrict"; changing any of these values orphans data already
     * saved under the old key.
     */
    public final static String DISCTRICT = "disctrict";
    public final static String ISMEDICAL = "is_medical";
    public final static String TOTALNUM = "total_num";
    public final static String INFONUM = "info_num";
    public final static String REMINDNUM = "remind_num";
    public final static String UNIT = "unit";
    public final static String WARNINGNUM = "warning_num";

    public AuthPreference(Context context) {
        super(context, "auth", 2);
    }

    @Override
    protected void onCreate(int initialVersion) {

    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {

    }
}
