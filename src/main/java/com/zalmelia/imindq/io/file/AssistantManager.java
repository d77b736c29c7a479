/*
 * Removes package files that a map document no longer refers to. It first collects the lower-cased
 * paths of the attachments, icons, images and shapes used by the document's topics. It then walks
 * a copy of the package's file map and deletes each entry that canRemoveFile approves. The
 * document file, the preview, presentation files and hyperlink icons are always kept. Background
 * and foreground files are kept only when they match the document's current background or
 * foreground image name.
 */
package com.zalmelia.imindq.io.file;

import com.zalmelia.imindq.model.ZIcon;
import com.zalmelia.imindq.model.ZImage;
import com.zalmelia.imindq.model.ZMapDocument;
import com.zalmelia.imindq.model.ZTopic;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.PFile;
import com.zalmelia.imindq.model.business.PPackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssistantManager {

    /**
     * The package's own file map is changed in place, using the same keys as the copy.
     */
    public static void cleanUnnecessaryFiles(PPackage dmmxPkg, ZMapDocument mapDocument) {
        Map<String, Object> used = getFilePathsUsedInDocument(mapDocument);
        // iterate over a copy so entries can be removed from the package
        Map<String, PFile> files = new HashMap<String, PFile>();
        files.putAll(dmmxPkg.getFiles());
        Iterator<Map.Entry<String, PFile>> it = files.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PFile> entry = it.next();

            String keyFullName = entry.getKey();
            PFile file = entry.getValue();

            boolean canRemove = canRemoveFile(file, mapDocument, used);
            if (canRemove) {
                dmmxPkg.getFiles().remove(keyFullName);
            }
        }
    }

    private static boolean canRemoveFile(PFile file, ZMapDocument mapDocument, Map<String, Object> used) {
        boolean canRemove = true;
        String fullName = file.getFullName();
        // Fixed package entries are matched exactly and always kept.
        if ("document.xml".equals(fullName)) {
            canRemove = false;
        } else if ("preview.png".equals(fullName)) {
            canRemove = false;
        } else if (fullName.indexOf("resources/presentations") > -1) {
            canRemove = false;
        } else if (fullName.indexOf("resources/icons/.hyperlink") > -1) {
            canRemove = false;
        } else if (fullName.indexOf("resources/background") > -1) {
            // A background file is kept only if the document has a background image with a guid
            // and the file name matches it case-insensitively. For example, image name "Sky.png"
            // keeps "resources/background/sky.png" and lets every other background file be
            // removed. With no background image, every background file is removed.
            if (mapDocument.getBackgroundImage() != null && mapDocument.getBackgroundImage().getGuid() != null) {
                String name = mapDocument.getBackgroundImage().getName();
                String bUsed = "resources/background/" + (name != null ? name : "");
                boolean same = bUsed.toLowerCase().equals(fullName.toLowerCase());
                if (same) {
                    canRemove = false;
                }
            }
        } else if (fullName.indexOf("resources/foreground") > -1) {
            // Same rule as the background branch, using the foreground image.
            if (mapDocument.getForegroundImage() != null && mapDocument.getForegroundImage().getGuid() != null) {
                String name = mapDocument.getForegroundImage().getName();
                String fUsed = "resources/foreground/" + (name != null ? name : "");
                boolean same = fUsed.toLowerCase().equals(fullName.toLowerCase());
                if (same) {
                    canRemove = false;
                }
            }
        } else {
            // Looks up the lower-cased path, matching how getFilePathsUsedInDocument stores its
            // keys, so case differences between package names and document references do not cause
            // removal.
            boolean isUsed = used.containsKey(fullName.toLowerCase());
            if (isUsed) {
                canRemove = false;
            }
        }
        return canRemove;
    }

    private static Map<String, Object> getFilePathsUsedInDocument(ZMapDocument mapDocument) {

        // Icons and images are indexed by guid so topic references can be resolved to names; a
        // later entry with the same guid replaces an earlier one.
        Map<Guid, ZIcon> allIcons = new HashMap<Guid, ZIcon>();
        if (mapDocument.getMapIcons() != null && mapDocument.getMapIcons().getIcons() != null) {
            for (ZIcon icon : mapDocument.getMapIcons().getIcons()) {
                allIcons.put(icon.getGuid(), icon);
            }
        }

        Map<Guid, ZImage> allImages = new HashMap<Guid, ZImage>();
        if (mapDocument.getMapImages() != null && mapDocument.getMapImages().getImages() != null) {
            for (ZImage image : mapDocument.getMapImages().getImages()) {
                allImages.put(image.getGuid(), image);
            }
        }

        // Only the keys matter; every value is null, so the map works as a set.
        Map<String, Object> used = new HashMap<String, Object>();
        if (mapDocument.getTopics() != null) {
            for (ZTopic topic : mapDocument.getTopics()) {
                String fullName;
                if (topic.getAttachmentIds() != null) {
                    for (Guid attid : topic.getAttachmentIds()) {
                        // Attachments are named by guid alone: guid G gives
                        // "resources/attachments/" plus G's string form, lower-cased.
                        fullName = "resources/attachments/" + attid.toString();
                        used.put(fullName.toLowerCase(), null);
                    }
                }
                if (topic.getIconIds() != null) {
                    for (Guid icoid : topic.getIconIds()) {
                        // An icon id with no matching library entry adds nothing, so the file for
                        // that icon can be removed.
                        ZIcon icon = allIcons.get(icoid);
                        if (icon != null) {
                            fullName = "resources/icons/" + mapDocument.getIconPath(icoid, icon.getName());
                            used.put(fullName.toLowerCase(), null);
                        }
                    }
                }
                if (topic.getImageId() != null) {
                    ZImage image = allImages.get(topic.getImageId());
                    if (image != null) {
                        fullName = "resources/images/" + mapDocument.getImagePath(topic.getImageId(), image.getName());
                        used.put(fullName.toLowerCase(), null);
                    }
                }
                // Shapes are resolved through the same image library and the same images folder as
                // topic images.
                if (topic.getShapeId() != null) {
                    ZImage image = allImages.get(topic.getShapeId());
                    if (image != null) {
                        fullName = "resources/images/" + mapDocument.getImagePath(topic.getShapeId(), image.getName());
                        used.put(fullName.toLowerCase(), null);
                    }
                }
            }
        }
        return used;
    }


}
