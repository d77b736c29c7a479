/*
 * Resolves a background image guid to an asset path in the global background library. The library
 * XML asset is parsed once, on first use, into the static lib. load then scans its images for a
 * matching guid and builds the path from the library's image path plus the extension for the image
 * type.
 */
package com.zalmelia.imindq.io.file;

import android.util.Log;

import com.zalmelia.imindq.IMindQApplication;
import com.zalmelia.imindq.model.ZImage;
import com.zalmelia.imindq.model.ZImageLibrary;
import com.zalmelia.imindq.model.business.EEnums;
import com.zalmelia.imindq.model.business.Guid;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BackgroundsLibrary {

    /**
     * Stays null if loading fails, so the next load call tries to parse the asset again.
     */
    public static ZImageLibrary lib;
    private static final String TAG = "BackgroundsLibrary";

    public static String load(Guid id){
        parseMapImages();
        for (ZImage img: lib.getImages()){
            Guid tempId;
            // Images without a guid are compared as Guid.EMPTY_GUID.
            if (img.getGuid() != null){
                tempId = img.getGuid();
            } else {
                tempId = Guid.EMPTY_GUID;
            }
            if (!tempId.equals(id)){
                continue;
            }
            String url = lib.getImagePath(tempId, img.getName());
            EEnums.EImageType imageType = EEnums.getEnumByOrder(EEnums.EImageType.class, img.getImageType());
            // An image type whose order matches no enum constant is treated as PNG.
            if (imageType == null) {
                imageType = EEnums.EImageType.PngImage;
            }
            String ext = ImagesLibrary.imageExtension(imageType);
            String ret = "global/backgroundImages/" + url + ext;
            return ret;
        }
        // Returns null when no image has the requested guid.
        return null;
    }

    private static void parseMapImages() {
        if (lib == null) {
            try {
                InputStream istr = IMindQApplication.getAppContext().getAssets().open("Libraries/GlobalBackgroundImagesLibrary.xml");
                lib = DataLoader.loadFromBytes(DataLoader.getBytesFromInputStream(istr), ZImageLibrary.class);
            } catch (FileNotFoundException e) {
                Log.d(TAG, "File not found" + e);
            } catch (IOException ioe) {
                Log.d(TAG, "Exception while reading file " + ioe);
            }
        }
    }
}
