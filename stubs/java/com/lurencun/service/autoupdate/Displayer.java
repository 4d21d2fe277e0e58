package com.lurencun.service.autoupdate;

/**
 * Stand-in for the auto-update library's Displayer (com.lurencun.service.autoupdate): shows a
 * check's outcome; called on the main thread.
 */
public interface Displayer {

    void showFoundLatestVersion(Version version);

    void showIsLatestVersion();
}
