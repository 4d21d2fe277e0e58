/*
 * Keeps the logged-in user's profile and counters in the Tray module that AuthPreference defines.
 * Each setter writes one key, and each getter reads it back with "" or 0 when the key is unset, so
 * an unset value and a stored "" or 0 look the same. The three *Pref methods instead write uid,
 * district and city into a separate SharedPreferences file, "location_param". Values written there
 * are never read back by this class, and values set with setUid, setCity or setDisctrict never
 * reach that file. A single instance is built on the first getInstance call and keeps that call's
 * context.
 */
package com.briredex.judicial.redress.manager.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthManager {

    /**
     * Process-wide instance, created lazily by getInstance and never replaced.
     */
    private static AuthManager sInstance;

    private AuthPreference mAuthPreference;

    private Context mContext;

    /**
     * The context from the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static synchronized AuthManager getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (AuthManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthManager(ctx);
                }
            }
        }

        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AuthManager(Context ctx) {
        mAuthPreference = new AuthPreference(ctx);
        mContext = ctx;
    }

    public void setUserName(String username) {
        // Keys are static constants of AuthPreference, read here through the instance.
        mAuthPreference.put(mAuthPreference.USER_NAME, username);
    }

    public String getUserName() {
        return mAuthPreference.getString(mAuthPreference.USER_NAME, "");
    }

    public void setUid(int uid) {
        mAuthPreference.put(mAuthPreference.UID, uid);
    }

    public int getUid() {
        // Returns 0 when no uid is stored, so callers cannot tell a stored 0 from a missing value.
        return mAuthPreference.getInt(mAuthPreference.UID, 0);
    }

    public String getIMEI() {
        return mAuthPreference.getString(mAuthPreference.IMEI, "");
    }

    public void setIMEI(String imei) {
        mAuthPreference.put(mAuthPreference.IMEI, imei);
    }

    public String getCity() {
        return mAuthPreference.getString(mAuthPreference.CITY, "");
    }

    public void setCity(String city) {
        mAuthPreference.put(mAuthPreference.CITY, city);
    }

    public String getDisctrict() {
        return mAuthPreference.getString(mAuthPreference.DISCTRICT, "");
    }

    public void setDisctrict(String disctrict) {
        mAuthPreference.put(mAuthPreference.DISCTRICT, disctrict);
    }

    public void setTotleNum(int totleNum) {
        mAuthPreference.put(mAuthPreference.TOTALNUM, totleNum);
    }

    public int getTotleNum() {
        return mAuthPreference.getInt(mAuthPreference.TOTALNUM, 0);
    }

    public void setInfoNum(int infoNum) {
        mAuthPreference.put(mAuthPreference.INFONUM, infoNum);
    }

    public int getInfoNum() {
        return mAuthPreference.getInt(mAuthPreference.INFONUM, 0);
    }

    public void setRemindNum(int remindNum) {
        mAuthPreference.put(mAuthPreference.REMINDNUM, remindNum);
    }

    public int getRemindNum() {
        return mAuthPreference.getInt(mAuthPreference.REMINDNUM, 0);
    }

    public void setUnit(String unit) {
        mAuthPreference.put(mAuthPreference.UNIT, unit);
    }

    public String getUnit() {
        return mAuthPreference.getString(mAuthPreference.UNIT, "");
    }

    public void setIsMedical(int isMedical) {
        mAuthPreference.put(mAuthPreference.ISMEDICAL, isMedical);
    }

    public int getIsMedical() {
        return mAuthPreference.getInt(mAuthPreference.ISMEDICAL, 0);
    }

    public void setWarningNum(int warningNum) {
        mAuthPreference.put(mAuthPreference.WARNINGNUM, warningNum);
    }

    public int getWarningNum() {
        return mAuthPreference.getInt(mAuthPreference.WARNINGNUM, 0);
    }

    public void setUidPref(int uid) {
        // Writes to the "location_param" file, not to the Tray module, and commit saves
        // synchronously before returning.
        SharedPreferences sp = mContext.getSharedPreferences("location_param", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("uid", uid);
        edit.commit();
    }

    public void setDistrictPref(String district) {
        // Same file as setUidPref, under the key "district".
        SharedPreferences sp = mContext.getSharedPreferences("location_param", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("district", district);
        edit.commit();
    }

    public void setCityPref(String city) {
        // Same file again, under the key "city", independent of the city key in the Tray module.
        SharedPreferences sp = mContext.getSharedPreferences("location_param", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("city", city);
        edit.commit();
    }
}
