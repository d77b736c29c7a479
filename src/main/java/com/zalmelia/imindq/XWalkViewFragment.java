/*
 * Creates a new XWalkView as the fragment's whole view and hands it out, so the map screen and the
 * tests reach the web page through it.
 */
package com.zalmelia.imindq;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xwalk.core.XWalkView;

/**
 * Holds the web view that runs the map page.
 */
public class XWalkViewFragment extends Fragment {

    private XWalkView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        webView = new XWalkView(getActivity());
        return webView;
    }

    /**
     * Null until onCreateView has run.
     */
    public XWalkView getWebView() {
        return webView;
    }
}
