package com.lurencun.service.autoupdate.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lurencun.service.autoupdate.Version;

/**
 * Stand-in for the auto-update library's FoundVersionDialog: an AlertDialog titled with the new
 * version's name, its feature text as message, and 更新 / 忽略 buttons.
 */
public class FoundVersionDialog {

    private final AlertDialog.Builder mBuilder;

    public FoundVersionDialog(Context context, Version version, final VersionDialogListener listener) {
        mBuilder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.name)
                .setMessage(version.feature)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doUpdate(false);
                    }
                })
                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doIgnore();
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }
}
