package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in for the Baidu map SDK's SDKInitializer. The map SDK is a vendor's device/cloud
 * service and is not rebuilt here: initialize only keeps the application context.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
