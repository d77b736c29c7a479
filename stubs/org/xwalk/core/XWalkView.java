/*
 * Stand-in for Crosswalk's XWalkView (org.xwalk.core), which no registry here serves: a thin
 * subclass of android.webkit.WebView with only the members that the app calls.
 */
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xwalk.core.internal.XWalkViewBridge;

public class XWalkView extends WebView {

    public XWalkView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Loads the URL, or the content under that URL as its base when content is given.
     */
    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Each request this view loads is first offered to the client; null lets the view load it.
     */
    public void setResourceClient(final XWalkResourceClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client.shouldInterceptLoadRequest(XWalkView.this, url);
            }
        });
    }

    private XWalkViewBridge getBridge() {
        return new XWalkViewBridge(this);
    }
}
