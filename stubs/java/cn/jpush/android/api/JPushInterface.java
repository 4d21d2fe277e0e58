package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for JPush's JPushInterface. Push delivery is a vendor cloud service and is not
 * rebuilt here: the calls only keep the debug flag and the application context.
 */
public class JPushInterface {

    private static boolean sDebugMode;
    private static Context sContext;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
