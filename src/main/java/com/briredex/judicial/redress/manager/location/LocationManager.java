/*
 * Keeps the last accepted location fix in a LocationPreference store. setLastLocation stores
 * latitude and longitude as floats along with the city, and getLastLocation and getLocationCity
 * read them back. A single instance is created on the first getInstance call and keeps that call's
 * context.
 */
package com.briredex.judicial.redress.manager.location;

import android.content.Context;

import com.baidu.location.BDLocation;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManager {

    // 扫描间隔5分钟
    public static final int SCAN_SPAN = 300000;

    private static LocationManager sInstance;

    private Context mContext;

    private LocationPreference mLocationPreference;

    private Collection<LocationManagerListener> mLocationListeners = new CopyOnWriteArrayList<LocationManagerListener>();



    private LocationManager(Context context) {
        mContext = context;
        mLocationPreference = new LocationPreference(context);
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManager(context);
        }
        return sInstance;
    }

    /**
     * 保存上次定位的地点
     */
    private void saveLastLocation(BDLocation location) {
        // Only fixes whose type code is 16 or 161 are stored; any other code leaves the previously
        // saved values in place.
        if (isLocated(location.getLocType())) {
            // The cast to float drops precision from the double coordinates before storing.
            mLocationPreference.put("latitude", (float) location.getLatitude());
            mLocationPreference.put("longitude", (float) location.getLongitude());
            mLocationPreference.put("city", location.getCity());
        }
    }

    /**
     * Fills the first two slots of the caller's array, latitude then longitude, so it needs at
     * least two elements; both are 0.0 when nothing was saved.
     */
    public void getLastLocation(double[] location) {
        location[0] = mLocationPreference.getFloat("latitude", 0.0f);
        location[1] = mLocationPreference.getFloat("longitude", 0.0f);
    }

    public void setLastLocation(BDLocation location) {
        saveLastLocation(location);
    }

    public String getLocationCity() {
        return mLocationPreference.getString("city", "");
    }

    private boolean isLocated(int type) {
        return (type == 16 || type == 161);
    }

    public interface LocationManagerListener {

        void onUpdateLocationSuccess(LocationManager locationManager);

        void onUpdateLocationFailure(LocationManager locationManager, String error);
    }
}
