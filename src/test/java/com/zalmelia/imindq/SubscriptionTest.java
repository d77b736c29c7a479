/*
 * Checks that MapViewActivity saves a map only while a subscription is owned. With none owned,
 * save, back and a new intent each show a subscribe offer, and the map file stays byte for byte
 * the same. With a plan owned, or once a purchase completes, the save goes to the page through
 * evaluateJavascript. The test answers that call with edited JSON and then reads the rewritten
 * document. MapFiles builds the maps and drives the page. IabHelper is one shared static instance,
 * so what it owns carries from test to test unless it is reset.
 */
package com.zalmelia.imindq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.util.IabHelper;
import com.zalmelia.imindq.util.PurchaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Set by whichever test opens a map, and read back by mapBytes and documentOf.
     */
    private File map;

    /**
     * getInstance keeps a single IabHelper in a static field, so a plan marked owned in one test
     * would otherwise still be owned in the next.
     */
    @After
    public void storeOwnsNothing() {
        IabHelper store = IabHelper.getInstance(null);
        store.setOwned(PurchaseHelper.SKU_MONTHLY, false);
        store.setOwned(PurchaseHelper.SKU_YEARLY, false);
    }

    /** The map screen with the map loaded in the page. */
    private MapViewActivity openLoadedMap() throws Exception {
        map = MapFiles.map("Plan", 1000L);
        MapViewActivity activity = MapFiles.open(map).get();
        // Fires the page's ready and loaded callbacks in that order, then drains the looper so
        // that whatever they post has run before the test acts.
        MapFiles.page(activity).onProgramReady();
        MapFiles.page(activity).onMapLoaded();
        MapFiles.idle();
        return activity;
    }

    private byte[] mapBytes() {
        try {
            // Turns the IOException into an AssertionError so that callers can read the bytes
            // inline without declaring it.
            return DataLoader.getBytesFromInputStream(new FileInputStream(map));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles first so the dialog posted by the click or key is showing. The positive button always
     * reads Subscribe, while the negative label depends on the trigger: cancel for save, discard
     * for back, OK for a new intent.
     */
    private static AlertDialog assertOffer(Activity activity, int title, int message, int negative) {
        MapFiles.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.item_title)).getText().toString());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        assertEquals(activity.getString(R.string.subscribe), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(negative), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    /** Answers the page's save call with its JSON text, JSON-encoded as evaluateJavascript hands it on. */
    private static void pageAnswersSave(MapViewActivity activity) {
        ValueCallback<String> callback = Shadows.shadowOf(MapFiles.webView(activity)).getLastEvaluatedJavascriptCallback();
        assertTrue(Shadows.shadowOf(MapFiles.webView(activity)).getLastEvaluatedJavascript()
                .contains("dropmind_backend_coreSaveMapJSON('false')"));
        // Gson encodes the JSON text as a quoted JSON string, so {"a":1} is handed on as
        // "{\"a\":1}", the same form that evaluateJavascript gives its callback.
        callback.onReceiveValue(new Gson().toJson(MapFiles.editedJson("Plan")));
        MapFiles.idle();
    }

    @Test
    public void withoutASubscriptionSaveOffersItAndAnUnpaidStoreSavesNothing() throws Exception {
        MapViewActivity activity = openLoadedMap();
        byte[] before = mapBytes();

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        assertOffer(activity, R.string.notification, R.string.save_functionality_subscribe_massage,
                android.R.string.cancel).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing is owned, so IabHelper.handleActivityResult returns false even for an OK result,
        // and no purchase completes.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        MapFiles.idle();
        // A null last script shows that the page was never asked to save.
        assertNull(Shadows.shadowOf(MapFiles.webView(activity)).getLastEvaluatedJavascript());
        assertArrayEquals(before, mapBytes());

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AlertDialog offer = assertOffer(activity, R.string.notification,
                R.string.save_functionality_subscribe_massage, android.R.string.cancel);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MapFiles.idle();
        assertFalse(offer.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutASubscriptionBackOffersItAndDiscardLeaves() throws Exception {
        MapViewActivity activity = openLoadedMap();
        byte[] before = mapBytes();

        // With no plan, back offers a subscription, and its Discard button closes the screen
        // without writing.
        activity.onBackPressed();
        assertOffer(activity, R.string.save_notification, R.string.data_lost_subscribe_massage, R.string.discard)
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MapFiles.idle();

        assertTrue(activity.isFinishing());
        assertArrayEquals(before, mapBytes());
    }

    @Test
    public void withoutASubscriptionANewIntentOffersIt() throws Exception {
        MapViewActivity activity = openLoadedMap();
        byte[] before = mapBytes();
        // A second, valid map in the temp folder is opened over the current one, as a view intent
        // from another app would open it.
        File other = MapFiles.zip(new File(StorageHelper.getTempTempDirectory(), "Other.dmmx"),
                MapFiles.entries("document.xml", MapFiles.document("Other")));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(other)));

        assertOffer(activity, R.string.save_notification, R.string.changes_lost_subscribe_massage,
                android.R.string.ok);
        assertArrayEquals(before, mapBytes());
    }

    @Test
    public void withAPlanSaveAndBackWriteTheMergedMap() throws Exception {
        IabHelper.getInstance(null).setOwned(PurchaseHelper.SKU_MONTHLY, true);
        MapViewActivity activity = openLoadedMap();

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        pageAnswersSave(activity);
        assertTrue(MapFiles.documentOf(map).contains("text=\"Central edited\""));
        assertFalse(activity.isFinishing());

        // Deleting the file first shows that the back path writes the map anew, not that the
        // earlier save is still there.
        map.delete();
        activity.onBackPressed();
        pageAnswersSave(activity);
        assertTrue(MapFiles.documentOf(map).contains("text=\"Central edited\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAPlanAMapThatCannotBeWrittenStaysOpenAndSaysSo() throws Exception {
        IabHelper.getInstance(null).setOwned(PurchaseHelper.SKU_MONTHLY, true);
        File folder = new File(StorageHelper.getMapsDirectory(), "Trips");
        map = MapFiles.zip(new File(folder, "Plan.dmmx"), MapFiles.entries("document.xml", MapFiles.document("Plan")));
        MapViewActivity activity = MapFiles.open(map).get();
        MapFiles.page(activity).onProgramReady();
        MapFiles.page(activity).onMapLoaded();
        MapFiles.idle();
        // The map goes before the folder because File.delete removes only an empty directory. With
        // the parent gone, writing back to the same path fails.
        map.delete();
        folder.delete();

        activity.onBackPressed();
        pageAnswersSave(activity);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedPurchaseSaves() throws Exception {
        MapViewActivity activity = openLoadedMap();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        assertOffer(activity, R.string.notification, R.string.save_functionality_subscribe_massage,
                android.R.string.cancel).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Marking the yearly plan owned after the offer lets handleActivityResult complete the
        // pending purchase, which requires the pending SKU to be owned. That holds only if the
        // offer launched the yearly SKU, so the listener then fires and the save call reaches the
        // page.
        IabHelper.getInstance(null).setOwned(PurchaseHelper.SKU_YEARLY, true);
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        pageAnswersSave(activity);

        assertTrue(PurchaseHelper.mSubscribedYearlyToPremium);
        assertTrue(MapFiles.documentOf(map).contains("text=\"Central edited\""));
    }
}
