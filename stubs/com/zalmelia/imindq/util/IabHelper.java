/*
 * Stand-in for the store's billing client, whose service can't be had here. It answers unpaid:
 * no subscription is owned and no purchase completes, unless a test's own call to setOwned marks
 * a plan owned in the store.
 */
package com.zalmelia.imindq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(String sku);
    }

    private static IabHelper instance;

    private final Set<String> ownedSubscriptions = new HashSet<String>();
    private String pendingSku;
    private int pendingRequestCode;
    private OnIabPurchaseFinishedListener pendingListener;

    public static synchronized IabHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IabHelper();
        }
        return instance;
    }

    /**
     * For tests only: what the store reports as owned.
     */
    public void setOwned(String sku, boolean owned) {
        if (owned) {
            ownedSubscriptions.add(sku);
        } else {
            ownedSubscriptions.remove(sku);
        }
    }

    public boolean isSubscriptionOwned(String sku) {
        return ownedSubscriptions.contains(sku);
    }

    /**
     * The store's purchase screen can't be shown here: the purchase waits for its result.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        pendingSku = sku;
        pendingRequestCode = requestCode;
        pendingListener = listener;
    }

    /**
     * True only when this result completes the pending purchase: its request code, an OK result,
     * and the store owning the plan.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingSku == null || requestCode != pendingRequestCode
                || resultCode != Activity.RESULT_OK || !ownedSubscriptions.contains(pendingSku)) {
            return false;
        }
        String sku = pendingSku;
        pendingSku = null;
        pendingListener.onIabPurchaseFinished(sku);
        return true;
    }
}
