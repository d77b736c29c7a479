/*
 * Holds the premium-subscription state in static flags. start stores the activity and asks
 * IabHelper whether each of the two plans is owned. subscribe launches the purchase flow for one
 * plan and sets that plan's flag when the flow reports it bought. The flags are public and shared
 * by every caller.
 */
package com.zalmelia.imindq.util;

import android.app.Activity;

/**
 * The premium subscriptions: which plans are owned, and their purchase.
 */
public class PurchaseHelper {

    public static final String SKU_MONTHLY = "premium_monthly";
    public static final String SKU_YEARLY = "premium_yearly";
    private static final int REQUEST_CODE = 10001;

    public static boolean mSubscribedMonthlyToPremium = false;
    public static boolean mSubscribedYearlyToPremium = false;

    /**
     * Set by start and used by every later purchase, so start must run before either subscribe
     * method.
     */
    private static Activity mActivity;

    public static void start(Activity activity) {
        mActivity = activity;
        IabHelper helper = IabHelper.getInstance(activity);
        mSubscribedMonthlyToPremium = helper.isSubscriptionOwned(SKU_MONTHLY);
        mSubscribedYearlyToPremium = helper.isSubscriptionOwned(SKU_YEARLY);
    }

    public static void subscribeMonthlyToPremium() {
        subscribe(SKU_MONTHLY);
    }

    public static void subscribeYearlyToPremium() {
        subscribe(SKU_YEARLY);
    }

    private static void subscribe(String sku) {
        IabHelper.getInstance(mActivity).launchSubscriptionPurchaseFlow(mActivity, sku, REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(String purchasedSku) {
                        // A finished purchase of any other sku changes neither flag.
                        if (SKU_MONTHLY.equals(purchasedSku)) {
                            mSubscribedMonthlyToPremium = true;
                        } else if (SKU_YEARLY.equals(purchasedSku)) {
                            mSubscribedYearlyToPremium = true;
                        }
                    }
                });
    }
}
