/*
 * Static helpers that show or hide the soft keyboard. They use the InputMethodManager from the
 * application context, so an activity is needed only to find the focused view.
 */
package com.zalmelia.imindq.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalmelia.imindq.IMindQApplication;

public class KeyboardHelper {

    public static void displayKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) IMindQApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; focus is requested
        // after the show request.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.requestFocus();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) IMindQApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard no matter how it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) IMindQApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focused == null) {
            return;
        }
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly, so a keyboard
        // opened with SHOW_FORCED stays visible.
        inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
