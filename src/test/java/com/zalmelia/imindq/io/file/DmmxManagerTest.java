package com.zalmelia.imindq.io.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmelia.imindq.MapFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DmmxManagerTest {

    private static File temp(String name) {
        return new File(StorageHelper.getTempMapsDirectory(), name);
    }

    @Test
    public void loadJsonGivesTheDocumentsTopicsAndUnpacksTheArchive() throws Exception {
        File dmmx = MapFiles.zip(new File(StorageHelper.getMapsDirectory(), "Plan.dmmx"), MapFiles.entries(
                "document.xml", MapFiles.document("Plan"), "resources/images/photo.png", MapFiles.PNG,
                "../escape.txt", "outside the temp folder"));

        String base64 = new DmmxManager().loadJson(new FileInputStream(dmmx));

        JsonObject json = JsonParser.parseString(
                new String(Base64.decode(base64, Base64.URL_SAFE), "UTF-8")).getAsJsonObject();
        JsonArray topics = json.getAsJsonArray("topics");
        assertEquals(2, topics.size());
        assertEquals("Central", topics.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals("Child", topics.get(1).getAsJsonObject().get("text").getAsString());
        assertTrue(temp("document.xml").isFile());
        assertTrue(temp("resources/images/photo.png").isFile());
        assertFalse(temp("../escape.txt").exists());
    }

    @Test
    public void loadJsonOfAnArchiveWithoutDocumentIsNull() throws Exception {
        File dmmx = MapFiles.zip(new File(StorageHelper.getMapsDirectory(), "Empty.dmmx"),
                MapFiles.entries("notes.txt", "no map here"));

        assertNull(new DmmxManager().loadJson(new FileInputStream(dmmx)));
    }

    @Test
    public void prepareSavingDmmxMergesThePagesJsonIntoTheStoredDocument() throws Exception {
        DmmxManager manager = new DmmxManager();
        manager.loadJson(new FileInputStream(MapFiles.map("Plan", 1000L)));

        manager.prepareSavingDmmx(MapFiles.editedJson("Plan"));

        Map<String, byte[]> saved = MapFiles.unzip(new ByteArrayInputStream(manager.getDmmxBytes()));
        String document = new String(saved.get("document.xml"), "UTF-8");
        assertTrue(document.contains("text=\"Central edited\""));
        assertFalse(document.contains(MapFiles.CHILD));
        assertFalse("the deleted topic's boundary goes with it", document.contains(MapFiles.BOUNDARY));
        assertFalse(document.contains("thumb64"));
        assertArrayEquals(MapFiles.PNG, saved.get("preview.png"));
        assertFalse("no topic uses the photo", saved.containsKey("resources/images/photo.png"));
        assertTrue(document.contains("name=\"Plan\""));
    }

    @Test
    public void savingDropsADeletedBoundary() throws Exception {
        DmmxManager manager = new DmmxManager();
        manager.loadJson(new FileInputStream(MapFiles.map("Plan", 1000L)));

        manager.prepareSavingDmmx("{\"boundaries\":[{\"guid\":\"" + MapFiles.BOUNDARY + "\",\"deleted\":true}],"
                + "\"topics\":[{\"guid\":\"" + MapFiles.CENTRAL + "\",\"text\":\"Central\"},{\"guid\":\""
                + MapFiles.CHILD + "\",\"text\":\"Child\",\"boundaryIds\":[\"" + MapFiles.BOUNDARY + "\"]}]}");

        String document = new String(MapFiles.unzip(new ByteArrayInputStream(manager.getDmmxBytes()))
                .get("document.xml"), "UTF-8");
        assertTrue(document.contains(MapFiles.CHILD));
        assertFalse(document.contains(MapFiles.BOUNDARY));
    }

    @Test
    public void savingAMapWithTheGlobalBackgroundPacksTheLibrarysImage() throws Exception {
        DmmxManager manager = new DmmxManager();
        manager.loadJson(new FileInputStream(MapFiles.map("Plan", 1000L)));

        manager.prepareSavingDmmx("{\"backgroundImage\":{\"guid\":\"" + MapFiles.PAPER
                + "\",\"name\":\"Paper.png\"},\"topics\":[{\"guid\":\"" + MapFiles.CENTRAL + "\",\"text\":\"Central\"}]}");

        Map<String, byte[]> saved = MapFiles.unzip(new ByteArrayInputStream(manager.getDmmxBytes()));
        byte[] paper = DataLoader.getBytesFromInputStream(
                com.zalmelia.imindq.IMindQApplication.getAppContext().getAssets().open("global/backgroundImages/Paper.png"));
        assertArrayEquals(paper, saved.get("resources/background/Paper.png"));
    }

    @Test
    public void prepareCreationDmmxThenSaveFilesLeavesTheNewDocumentInTheTempFolder() throws Exception {
        DmmxManager manager = new DmmxManager();

        manager.prepareCreationDmmx("{\"name\":\"Idea\",\"topics\":[{\"guid\":\"" + MapFiles.CENTRAL
                + "\",\"text\":\"Idea\"}]}");
        manager.saveFiles();

        String document = new String(DataLoader.getBytesFromInputStream(
                new FileInputStream(temp("document.xml"))), "UTF-8");
        assertTrue(document.contains("text=\"Idea\""));
    }
}
