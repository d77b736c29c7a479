/*
 * Stand-in for Crosswalk's XWalkSettings (org.xwalk.core.internal), which no registry here
 * serves: it reads and writes the user agent of the view's settings.
 */
package org.xwalk.core.internal;

import android.webkit.WebSettings;

public class XWalkSettings {

    private final WebSettings settings;

    public XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        settings.setUserAgentString(userAgent);
    }
}
