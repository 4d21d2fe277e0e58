package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tray's TrayModulePreferences: a versioned module of key/value settings kept in the
 * SharedPreferences named after the module. onCreate runs when the module is first made, onUpgrade
 * when the stored version is lower than the one asked for.
 */
public abstract class TrayModulePreferences {

    private static final String VERSION_KEY = "tray_module_version";

    private final SharedPreferences mPreferences;

    public TrayModulePreferences(Context context, String module, int version) {
        mPreferences = context.getSharedPreferences(module, Context.MODE_PRIVATE);
        int stored = mPreferences.getInt(VERSION_KEY, 0);
        if (stored == 0) {
            onCreate(version);
        } else if (stored < version) {
            onUpgrade(stored, version);
        }
        if (stored < version) {
            mPreferences.edit().putInt(VERSION_KEY, version).apply();
        }
    }

    protected abstract void onCreate(int initialVersion);

    protected abstract void onUpgrade(int oldVersion, int newVersion);

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }
}
