/*
 * Robolectric tests of the map screen that play the page's part by calling the activity's
 * JavaScript interface and reading the javascript: URLs the activity loads into the web view. They
 * cover loading a map and the progress dialog, the corrupted-file dialog, edit commands, the topic
 * dialog, and sharing as text or image. They also cover links, requests the web view intercepts,
 * importing from a file or another app's provider, creating a new map, and leaving through save or
 * discard. Files are built with MapFiles in the maps and temp folders.
 */
package com.zalmelia.imindq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.jsevaluator.JsInterface;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    /** The map's JSON, the last argument of the page's dropmind_backend_coreLoadMap call. */
    private static String decodedLoadArgument(String url) throws Exception {
        assertTrue(url.contains("window.dropmind_backend_coreLoadMap("));
        // The map's JSON is the last quoted argument: lastIndexOf of quote, comma, quote plus 3
        // skips those three characters, and the slice ends before the final quote, parenthesis and
        // semicolon.
        String json = url.substring(url.lastIndexOf("','") + 3, url.lastIndexOf("');"));
        // Decoded with the URL-safe alphabet, the one that Base64.encodeWebSafe writes.
        return new String(Base64.decode(json, Base64.URL_SAFE), "UTF-8");
    }

    @Test
    public void openingSendsTheMapToThePageAndClosesTheProgressWhenLoaded() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Before the page reports ready, only the HTML page is loaded, and the title already comes
        // from the map's name.
        assertEquals("file:///android_asset/Views/html/MindMap.html", MapFiles.lastUrl(activity));
        assertEquals("Plan", activity.getActionBar().getTitle());

        // onProgramReady is the page's signal that its code is running; only after it does the
        // activity send the map.
        MapFiles.page(activity).onProgramReady();
        MapFiles.idle();

        String url = MapFiles.lastUrl(activity);
        assertTrue(url.startsWith("javascript:"));
        assertTrue(decodedLoadArgument(url).contains("\"text\":\"Central\""));
        // The progress dialog stays up between sending the map and the page's onMapLoaded.
        assertTrue(progress.isShowing());

        MapFiles.page(activity).onMapLoaded();
        MapFiles.idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFileThatIsNotAZipShowsTheCorruptedDialogWhoseOkGoesBack() throws Exception {
        // The file has the map extension but text content, so only the zip reading fails.
        File notZip = new File(StorageHelper.getMapsDirectory(), "Broken.dmmx");
        FileOutputStream out = new FileOutputStream(notZip);
        out.write("not a map".getBytes("UTF-8"));
        out.close();

        MapViewActivity activity = MapFiles.open(notZip).get();
        MapFiles.idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.corrupted_or_not_supported),
                Shadows.shadowOf(dialog).getMessage().toString());
        // OK finishes the screen, which returns to the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapFiles.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachEditCommandIsSentToThePage() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // items and calls are parallel arrays: each menu item must load the page function at the
        // same index, with no arguments.
        int[] items = { R.id.action_delete, R.id.action_undo, R.id.action_redo,
                R.id.action_cut, R.id.action_copy, R.id.action_paste };
        String[] calls = { "dropmind_backend_deleteSelected", "dropmind_backend_undo", "dropmind_backend_redo",
                "dropmind_backend_cutSelected", "dropmind_backend_copySelected", "dropmind_backend_pasteSelected" };

        for (int i = 0; i < items.length; i++) {
            assertTrue(shadow.clickMenuItem(items[i]));
            assertTrue(MapFiles.lastUrl(activity).contains("window." + calls[i] + "()"));
        }
    }

    @Test
    public void theTopicDialogChangesTheTextOrAddsAChildOrASibling() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();

        // In Java source this text is It's a\b, with one quote and one backslash, and both must be
        // escaped inside the JavaScript string.
        MapFiles.page(activity).doShowUserInputMenu(10, 20, "It's a\\b", false);
        MapFiles.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText topic = (EditText) dialog.findViewById(R.id.topic);
        assertEquals("It's a\\b", topic.getText().toString());

        dialog.findViewById(R.id.add_child).performClick();
        // The expected Java literal holds It\'s a\\b, so the quote gets a backslash and the
        // backslash is doubled; the second argument is the TopicType value.
        assertTrue(MapFiles.lastUrl(activity).contains(
                "dropmind_backend_submitTextThenAddTopicThenEnterUserInputMenuState('It\\'s a\\\\b','child')"));
        dialog.findViewById(R.id.add_sibling).performClick();
        assertTrue(MapFiles.lastUrl(activity).contains("'It\\'s a\\\\b','sibling')"));

        topic.setText("New text");
        // Done submits only the text and closes the dialog.
        topic.onEditorAction(EditorInfo.IME_ACTION_DONE);
        MapFiles.idle();
        assertTrue(MapFiles.lastUrl(activity).contains("dropmind_backend_submitText('New text')"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharingAsTextWritesTheExportAndRemovesItAfterTheChooser() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        shadow.clickMenuItem(R.id.share_as_text);
        assertTrue(MapFiles.lastUrl(activity).contains("dropmind_backend_coreExport('txt')"));
        // resultReady passes the name of the call whose result it carries, here the export.
        MapFiles.page(activity).resultReady("dropmind_backend_coreExport", "Central\n\tChild");
        MapFiles.idle();

        // The export is named after the map, with a .txt extension, in the temp folder.
        File exported = new File(StorageHelper.getTempTempDirectory(), "Plan.txt");
        assertEquals("Central\n\tChild", new String(DataLoader.getBytesFromInputStream(
                new FileInputStream(exported)), "UTF-8"));
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(exported), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The chooser was started for a result; once it returns the export must be gone, and the
        // 2500 ms idle lets any delayed cleanup run before the folder is checked.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        MapFiles.idle(2500);
        assertEquals(0, StorageHelper.getTempTempDirectory().listFiles().length);
    }

    @Test
    public void sharingAsImageWritesTheDecodedPicture() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();

        Shadows.shadowOf(activity).clickMenuItem(R.id.share_as_image);
        // An image export asks the page for a 1920 by 1080 picture.
        assertTrue(MapFiles.lastUrl(activity).contains("dropmind_backend_coreExport('image','1920','1080')"));
        // The page answers with Base64 text, which the activity decodes into Plan.png.
        MapFiles.page(activity).resultReady("dropmind_backend_coreExport",
                Base64.encodeToString(MapFiles.PNG, Base64.DEFAULT));
        MapFiles.idle();

        assertArrayEquals(MapFiles.PNG, DataLoader.getBytesFromInputStream(new FileInputStream(
                new File(StorageHelper.getTempTempDirectory(), "Plan.png"))));
        assertEquals(Intent.ACTION_CHOOSER,
                Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aTopicLinkOpensAViewIntent() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();

        MapFiles.page(activity).onTopicLinkClick("http://example.org/plan");
        MapFiles.idle();

        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.org/plan"), view.getData());
    }

    @Test
    public void thePagesImagesAreServedFromTheTempFolderOnlyAndAssetsWithTheirType() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();
        // After onProgramReady, the package's image entry can be served from the temp maps folder.
        MapFiles.page(activity).onProgramReady();
        MapFiles.idle();
        WebView view = MapFiles.webView(activity);
        // A real file just outside the temp maps folder, so a null answer for it shows that the
        // path was refused and not merely missing.
        File outside = new File(StorageHelper.getTempMapsDirectory().getParentFile(), "secret.png");
        new FileOutputStream(outside).close();

        // The path parameter is percent-encoded, with %5C for the backslash that separates folders
        // inside the package.
        WebResourceResponse image = Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view,
                "file:///Editor/DownloadImage?id=1&path=resources%5Cimages%5Cphoto.png");
        // ..%2F decodes to ../, which climbs out of the temp maps folder, so the client answers
        // null.
        WebResourceResponse escape = Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view,
                "file:///Editor/DownloadImage?id=1&path=..%2Fsecret.png");

        assertArrayEquals(MapFiles.PNG, DataLoader.getBytesFromInputStream(image.getData()));
        assertNull(escape);

        WebResourceResponse asset = Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view,
                "file:///Libraries/GlobalImagesLibrary.xml");
        // Asset XML files are served with an xml MIME type and UTF-8 encoding.
        assertTrue(asset.getMimeType(), asset.getMimeType().endsWith("/xml"));
        assertEquals("UTF-8", asset.getEncoding());
    }

    @Test
    public void importingCopiesTheFileUnderAFreeNameAndOpensIt() throws Exception {
        MapFiles.map("Plan", 1000L);
        // A copy of Plan outside the maps folder, while Plan.dmmx already exists inside it.
        File elsewhere = MapFiles.zip(new File(StorageHelper.getTempTempDirectory(), "Plan.dmmx"),
                MapFiles.entries("document.xml", MapFiles.document("Plan")));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(elsewhere));

        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, view).setup().get();

        // The taken name gets (1) before the extension, and the title follows the new name.
        File imported = new File(StorageHelper.getMapsDirectory(), "Plan(1).dmmx");
        assertTrue(imported.isFile());
        assertEquals("Plan(1)", activity.getActionBar().getTitle());
        MapFiles.page(activity).onProgramReady();
        MapFiles.idle();
        assertTrue(decodedLoadArgument(MapFiles.lastUrl(activity)).contains("\"text\":\"Central\""));
    }

    /** Another app that offers the file Shopping.dmmx under its display name. */
    public static class SharingApp extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
            cursor.addRow(new Object[] { "Shopping.dmmx" });
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(StorageHelper.getTempTempDirectory(), "shared"),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void importingFromAnotherAppsProviderKeepsItsDisplayName() throws Exception {
        MapFiles.zip(new File(StorageHelper.getTempTempDirectory(), "shared"),
                MapFiles.entries("document.xml", MapFiles.document("Shopping")));
        // Registers the provider under the authority used by the content URI below.
        Robolectric.setupContentProvider(SharingApp.class, "org.example.share");

        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://org.example.share/1"))).setup().get();

        // The name comes from the provider's display name, not from the URI's last segment, 1.
        assertEquals("Shopping", activity.getActionBar().getTitle());
        assertTrue(new File(StorageHelper.getMapsDirectory(), "Shopping.dmmx").isFile());
    }

    @Test
    public void importingAnotherExtensionANameWithoutOneAnotherSchemeOrAnEmptyMapShowsTheCorruptedDialog()
            throws Exception {
        // Three bad inputs: a .txt file, a name with no extension, and an empty .dmmx; the loop
        // adds an http URI as a fourth.
        File text = new File(StorageHelper.getTempTempDirectory(), "notes.txt");
        File noDot = new File(StorageHelper.getTempTempDirectory(), "notes");
        File empty = new File(StorageHelper.getTempTempDirectory(), "Empty.dmmx");
        for (File file : new File[] { text, noDot, empty }) {
            new FileOutputStream(file).close();
        }
        AlertDialog previous = null;

        for (Uri uri : new Uri[] { Uri.fromFile(text), Uri.fromFile(noDot),
                Uri.parse("http://example.org/Plan.dmmx"), Uri.fromFile(empty) }) {
            MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class,
                    new Intent(Intent.ACTION_VIEW, uri)).setup().get();
            MapFiles.idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Each activity must show a new dialog of its own rather than leave the previous one
            // as the latest; the URI serves as the failure message.
            assertNotSame(uri.toString(), previous, dialog);
            assertEquals(activity.getString(R.string.corrupted_or_not_supported),
                    Shadows.shadowOf(dialog).getMessage().toString());
            previous = dialog;
        }
        // The .txt file must not be copied into the maps folder.
        assertFalse(new File(StorageHelper.getMapsDirectory(), "notes.txt").exists());
    }

    @Test
    public void aNewMapIsCreatedByThePageAndSeedsTheTempFolder() throws Exception {
        // A map with no file behind it, as the new-map dialog makes it.
        IMindQMapInfo map = new IMindQMapInfo(null, "Idea", null, 1000L);
        MapViewActivity activity = MapFiles.open(map).get();
        Dialog progress = ShadowDialog.getLatestDialog();
        JsInterface page = MapFiles.page(activity);

        page.onProgramReady();
        MapFiles.idle();
        assertTrue(MapFiles.lastUrl(activity).contains("dropmind_backend_coreNewMap("));
        // The new-map call receives the map's id and its name.
        assertTrue(MapFiles.lastUrl(activity).contains("'" + map.getId() + "','Idea')"));

        // The page answers with its JSON; the activity writes a document.xml into the temp maps
        // folder and closes the progress dialog.
        page.onCreateMap("{\"name\":\"Idea\",\"topics\":[{\"guid\":\"" + MapFiles.CENTRAL + "\",\"text\":\"Idea\"}]}");
        MapFiles.idle();
        assertFalse(progress.isShowing());
        String document = new String(DataLoader.getBytesFromInputStream(new FileInputStream(
                new File(StorageHelper.getTempMapsDirectory(), "document.xml"))), "UTF-8");
        assertTrue(document.contains("text=\"Idea\""));
    }

    @Test
    public void thePagesSaveAndGoBackAsksForASubscriptionAndDiscardLeaves() throws Exception {
        MapViewActivity activity = MapFiles.open(MapFiles.map("Plan", 1000L)).get();

        // Save-and-go-back shows the subscription dialog instead of leaving, so the activity stays
        // open.
        MapFiles.page(activity).doSaveAndGoBack();
        MapFiles.idle();
        Dialog subscribe = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save_notification),
                ((TextView) subscribe.findViewById(R.id.item_title)).getText().toString());
        assertFalse(activity.isFinishing());

        // Discard leaves at once and empties the temp maps folder.
        MapFiles.page(activity).doDiscardAndGoBack();
        MapFiles.idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, StorageHelper.getTempMapsDirectory().listFiles().length);
    }
}
