package com.briredex.judicial.redress.manager.location;

import android.content.Context;

import net.grandcentrix.tray.TrayModulePreferences;

/**
 * Tray module "location" at version 1, where LocationManager keeps the last located latitude,
 * longitude and city.
 */
public class LocationPreference extends TrayModulePreferences {

    public LocationPreference(Context context) {
        super(context, "location", 1);
    }

    @Override
    protected void onCreate(int initialVersion) {

    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {

    }
}
