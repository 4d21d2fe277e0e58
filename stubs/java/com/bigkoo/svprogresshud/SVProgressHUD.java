/*
 * Shows each HUD as a Dialog window, while the library draws its view over the activity's own
 * content.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud): one HUD per context, an
 * {@link android.app.Dialog} whose content frame holds a ProgressBar (progress) or a TextView
 * (status text), modal (touches are blocked) and not dimming. A later show on the same context
 * replaces the content in place; status HUDs dismiss themselves after {@link #STATUS_DURATION} ms;
 * the context's listener runs when its HUD goes.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        Clear
    }

    public interface SVProgressHUDListener {
        void onSVProgressHUDDismissed();
    }

    private static final long STATUS_DURATION = 1500;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Context, Hud> HUDS = new HashMap<>();

    /**
     * maskType is ignored here, so the dialog blocks touches whatever type is passed, while the
     * library sets its mask by type.
     */
    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        obtain(context).show(new ProgressBar(context), false);
    }

    public static void showInfoWithStatus(Context context, String status) {
        showStatus(context, status);
    }

    /**
     * Error, info and success show the same bare text here, while the library adds a distinct icon
     * to each.
     */
    public static void showErrorWithStatus(Context context, String status) {
        showStatus(context, status);
    }

    public static void showSuccessWithStatus(Context context, String status) {
        showStatus(context, status);
    }

    public static void dismiss(Context context) {
        Hud hud = HUDS.get(context);
        if (hud != null) {
            hud.close();
        }
    }

    public static void setListener(Context context, SVProgressHUDListener listener) {
        Hud hud = HUDS.get(context);
        if (hud != null) {
            hud.listener = listener;
        }
    }

    private static void showStatus(Context context, String status) {
        TextView textView = new TextView(context);
        textView.setText(status == null ? "" : status);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        obtain(context).show(textView, true);
    }

    private static Hud obtain(Context context) {
        Hud hud = HUDS.get(context);
        if (hud == null) {
            hud = new Hud(context);
            HUDS.put(context, hud);
        }
        return hud;
    }

    private static class Hud extends Dialog implements DialogInterface.OnDismissListener, Runnable {

        private final Context mOwner;
        private final FrameLayout mContent;
        SVProgressHUDListener listener;

        Hud(Context context) {
            super(context);
            mOwner = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContent = new FrameLayout(context);
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            mContent.setPadding(padding, padding, padding, padding);
            mContent.setBackgroundColor(0xCC000000);
            setContentView(mContent);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCanceledOnTouchOutside(false);
            setOnDismissListener(this);
        }

        void show(View view, boolean autoDismiss) {
            HANDLER.removeCallbacks(this);
            mContent.removeAllViews();
            mContent.addView(view);
            if (!isShowing()) {
                show();
            }
            if (autoDismiss) {
                HANDLER.postDelayed(this, STATUS_DURATION);
            }
        }

        void close() {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // The owner's window is already gone; the dismiss message (onDismiss) is sent anyway.
            }
        }

        @Override
        public void run() {
            close();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            HANDLER.removeCallbacks(this);
            if (HUDS.get(mOwner) == this) {
                HUDS.remove(mOwner);
            }
            SVProgressHUDListener l = listener;
            listener = null;
            if (l != null) {
                l.onSVProgressHUDDismissed();
            }
        }
    }
}
