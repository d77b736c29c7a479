/*
 * Test fixtures for .dmmx maps. document builds a document.xml with a central topic and a child
 * inside a boundary, entries and zip write a package in the order given, and map places one in the
 * maps folder with a chosen modification time. unzip and documentOf read packages back. open
 * starts MapViewActivity with the same extras the list sends, and webView, page and lastUrl reach
 * the web view, the object the page calls, and the last URL loaded. idle advances the clock of the
 * main looper.
 */
package com.zalmelia.imindq;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.jsevaluator.JsInterface;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import org.xwalk.core.XWalkView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Makes .dmmx files as the page and other apps would, and plays the page's part for the map
 * screen.
 */
public final class MapFiles {

    /**
     * Fixed ids shared by document and editedJson, so the JSON refers to the same topics and
     * boundary as the XML.
     */
    public static final String CENTRAL = "6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b";
    public static final String CHILD = "7a2e3d4c-5b6f-4071-9b8c-0d1e2f3a4b5c";
    public static final String BOUNDARY = "8b3f4e5d-6c7a-4182-ac9d-1e2f3a4b5c6d";
    public static final String PAPER = "4e8c2d6f-7a1b-4f05-9c3e-5d2a8b6f1e47";
    /**
     * Image bytes stored as a map's picture entry, sent as an export result, and compared byte for
     * byte.
     */
    public static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    private MapFiles() {
    }

    /** A document.xml with a central topic and a child topic that sits in a boundary. */
    public static String document(String name) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<dmm:mapDocument xmlns:dmm=\"http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd\" name=\"" + name + "\">"
                + "<dmm:boundaries><dmm:boundary guid=\"" + BOUNDARY + "\"/></dmm:boundaries>"
                + "<dmm:topics>"
                + "<dmm:topic guid=\"" + CENTRAL + "\" text=\"Central\"/>"
                + "<dmm:topic guid=\"" + CHILD + "\" text=\"Child\"><dmm:boundaryIds><dmm:itemId>" + BOUNDARY
                + "</dmm:itemId></dmm:boundaryIds></dmm:topic>"
                + "</dmm:topics></dmm:mapDocument>";
    }

    /** The page's JSON for the map: the central topic renamed, the child deleted. */
    public static String editedJson(String name) {
        // The thumbnail is encoded without line breaks, because a raw line break inside a JSON
        // string is not valid JSON.
        return "{\"name\":\"" + name + "\",\"boundaries\":[{\"guid\":\"" + BOUNDARY + "\"}],\"topics\":["
                + "{\"guid\":\"" + CENTRAL + "\",\"text\":\"Central edited\"},"
                + "{\"guid\":\"" + CHILD + "\",\"text\":\"Child\",\"deleted\":true,\"boundaryIds\":[\"" + BOUNDARY + "\"]}],"
                + "\"_metaobj_\":{\"thumb64\":\"" + Base64.encodeToString(PNG, Base64.NO_WRAP) + "\"}}";
    }

    public static Map<String, byte[]> entries(Object... nameAndContent) throws IOException {
        // Insertion order is kept, so zip writes the entries in the order given.
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        // Arguments are read two at a time: a name, then content that is either a String written
        // as UTF-8 or a byte array taken as is. An odd count leaves the last name without content
        // and fails on the index.
        for (int i = 0; i < nameAndContent.length; i += 2) {
            Object content = nameAndContent[i + 1];
            entries.put((String) nameAndContent[i],
                    content instanceof String ? ((String) content).getBytes("UTF-8") : (byte[]) content);
        }
        return entries;
    }

    public static File zip(File file, Map<String, byte[]> entries) throws IOException {
        // The parent folder is created first, since the maps or temp folder may not exist yet in a
        // test.
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            zip.putNextEntry(new ZipEntry(entry.getKey()));
            zip.write(entry.getValue());
        }
        zip.close();
        return file;
    }

    /** A map in the maps folder, changed at the given time. */
    public static File map(String name, long lastModified) throws IOException {
        File file = zip(new File(StorageHelper.getMapsDirectory(), name + ".dmmx"),
                entries("document.xml", document(name), "resources/images/photo.png", PNG));
        // The time is set after the zip is closed, since writing the file sets its time to now;
        // the list orders maps by this time, newest first.
        file.setLastModified(lastModified);
        return file;
    }

    public static Map<String, byte[]> unzip(InputStream in) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies each entry in 4 KB chunks until read returns -1 at the end of the entry.
            for (int n; (n = zip.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            entries.put(entry.getName(), out.toByteArray());
        }
        zip.close();
        return entries;
    }

    public static String documentOf(File dmmx) throws IOException {
        return new String(unzip(new FileInputStream(dmmx)).get("document.xml"), "UTF-8");
    }

    /** The map screen as the list opens it. */
    public static ActivityController<MapViewActivity> open(File dmmx) {
        return open(DataLoader.readFileInfo(dmmx));
    }

    public static ActivityController<MapViewActivity> open(IMindQMapInfo map) {
        // Uses the same extras as MainActivity.openMap, so the screen opens as it does from the
        // list.
        Intent intent = new Intent().putExtra("imindq_map", map).putExtra("imindq_inner_call", true);
        return Robolectric.buildActivity(MapViewActivity.class, intent).setup();
    }

    public static XWalkView webView(MapViewActivity activity) {
        return ((XWalkViewFragment) activity.getFragmentManager().findFragmentById(R.id.map_fragment))
                .getWebView();
    }

    /** The object that the page calls. */
    public static JsInterface page(MapViewActivity activity) {
        // The name under which the activity registers the object that the page calls.
        return (JsInterface) Shadows.shadowOf(webView(activity)).getJavascriptInterface("externalAndroid");
    }

    public static String lastUrl(MapViewActivity activity) {
        return Shadows.shadowOf(webView(activity)).getLastLoadedUrl();
    }

    public static void idle(long millis) {
        // Uses fake time: posted and delayed work that falls due within the span runs, with no
        // real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        // 500 ms covers the work most tests post; tests that need longer delays call idle with a
        // value.
        idle(500);
    }
}
