package com.lurencun.service.autoupdate.internal;

/**
 * Stand-in for the auto-update library's VersionDialogListener: the choice made in
 * {@link FoundVersionDialog}.
 */
public interface VersionDialogListener {

    void doUpdate(boolean laterOnWifi);

    void doIgnore();
}
