/*
 * Stand-in for Crosswalk's XWalkViewBridge (org.xwalk.core.internal), which no registry here
 * serves: it gives the settings of the view it belongs to.
 */
package org.xwalk.core.internal;

import org.xwalk.core.XWalkView;

public class XWalkViewBridge {

    private final XWalkView view;

    public XWalkViewBridge(XWalkView view) {
        this.view = view;
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(view.getSettings());
    }
}
