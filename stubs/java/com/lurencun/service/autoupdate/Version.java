package com.lurencun.service.autoupdate;

/**
 * Stand-in for the auto-update library's Version (com.lurencun.service.autoupdate): a release
 * offered by the update server.
 */
public class Version {

    /** Compared with the installed app's versionCode. */
    public final int code;
    public final String name;
    /** What is new, shown in the update dialog. */
    public final String feature;
    /** The APK's download URL. */
    public final String targetUrl;

    public Version(int code, String name, String feature, String targetUrl) {
        this.code = code;
        this.name = name;
        this.feature = feature;
        this.targetUrl = targetUrl;
    }
}
