/*
 * Stand-in for Crosswalk's XWalkResourceClient (org.xwalk.core), which no registry here serves.
 */
package org.xwalk.core;

import android.webkit.WebResourceResponse;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    /**
     * Null: the view loads the request itself.
     */
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        return null;
    }
}
