package com.briredex.library.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMMHelper {

    /**
     * Shows the soft keyboard for view when show is true, otherwise hides it from view's window.
     */
    public static void setIMM(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
