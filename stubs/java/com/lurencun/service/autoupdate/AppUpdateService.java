package com.lurencun.service.autoupdate;

import android.content.Context;

/**
 * Stand-in for the auto-update library's AppUpdateService (com.lurencun.service.autoupdate).
 */
public class AppUpdateService {

    public static AppUpdate getAppUpdate(Context context) {
        return new AppUpdate(context);
    }
}
