/*
 * Update-check addresses. CHECK_VERSION_URL is mutable and starts on production, so reassigning it
 * redirects every later check.
 */
package com.example.zhangyue.sdk.helper;

public class WebConstants
{
    public static final String API_PRODUCTION_WEB_URL = "https://203.0.113.10/sifaju/apk/android_update.json";
    public static final String API_DEVELOPMENT_WEB_URL = "https://203.0.113.10/sifajutest/apk/android_update.json";

    public static String CHECK_VERSION_URL = API_PRODUCTION_WEB_URL;
}
