package com.zalmelia.imindq.io.file;

import android.util.Log;

import com.zalmelia.imindq.IMindQApplication;
import com.zalmelia.imindq.model.ZImage;
import com.zalmelia.imindq.model.ZImageLibrary;
import com.zalmelia.imindq.model.business.EEnums;
import com.zalmelia.imindq.model.business.Guid;

import java.io.IOException;
import java.io.InputStream;

/**
 * The map image library.
 *
 */

public class ImagesLibrary {
	
	/**
	 * Tag for the logging functions.
	 */
	
	private static final String TAG = "ImagesLibrary";

	/**
	 * The object containing the parsed data from the .xml file.
	 */
	
    public static ZImageLibrary lib = null;
 
    /**
     * Find the asset path of an image in the library.
     * 
     * @param id The ID of the image.
     * @return The asset path of the image, or null if the image is not found.
     */
    
	public static String load(Guid id) {
		
		// The library XML is parsed only on the first call and is cached in lib afterwards.
		parseMapImages();
		
        String url, path = null;	
        
        // If parsing failed, lib is still null and this line throws a NullPointerException.
        for (ZImage img : lib.getImages()) {
        	
        	// An image with a null GUID is compared as EMPTY_GUID.
        	if ((img.getGuid() != null ? 
        		 img.getGuid() : Guid.EMPTY_GUID).equals(id)) {     		 
        		 
        		url = lib.getImagePath(id, img.getName());       		         		
                EEnums.EImageType imageType = EEnums.getEnumByOrder(EEnums.EImageType.class, img.getImageType());
                // An image type that is missing or unknown falls back to PNG.
                if (imageType == null)
                    imageType = EEnums.EImageType.PngImage;
                        
        		String ext = imageExtension(imageType);
        		// An example path would be "global/images/" + url + ".png". This is an asset path,
        		// not a file path.
        		path = "global/images/" + url + ext;
        		break;
        	}
        }

        return path;
	}
	
	/**
	 * Parse the map images.
	 */
	
    private static void parseMapImages() {

        if (lib == null) {
            InputStream istr;
            try {
            	istr = IMindQApplication.getAppContext().getAssets().open("Libraries/GlobalImagesLibrary.xml");
            	lib = DataLoader.loadFromBytes(DataLoader.getBytesFromInputStream(istr), ZImageLibrary.class);
			}
			catch (IOException ioe) {
            	Log.d(TAG, "Exception while reading file " + ioe);
			}
        }
    }
    
    /**
     * Obtain the image extension.
     * 
     * @param typ The image type.
     * @return The image extension.
     */
    
    public static String imageExtension(EEnums.EImageType typ) {

    	String ext = ".png"; 
    	
        // A null type throws a NullPointerException here, and unlisted types keep ".png".
        switch(typ) {       
    	    case JpegImage:  ext = ".jpg"; break;
		    case PngImage:   ext = ".png"; break;   
		    case SvgImage:   ext = ".svg"; break;    	
		    default: break;
        }
        
        return ext;
    }
}
