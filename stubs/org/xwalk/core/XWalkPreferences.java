/*
 * Stand-in for Crosswalk's XWalkPreferences (org.xwalk.core), which no registry here serves.
 */
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkPreferences {

    public static void setValue(String key, boolean value) {
        // Any key other than remote-debugging is ignored in this stub, unlike Crosswalk, which
        // also applies its other preference keys.
        if ("remote-debugging".equals(key)) {
            WebView.setWebContentsDebuggingEnabled(value);
        }
    }
}
