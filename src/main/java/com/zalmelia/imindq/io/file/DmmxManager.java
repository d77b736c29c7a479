package com.zalmelia.imindq.io.file;

import android.util.Log;

import com.zalmelia.imindq.IMindQApplication;
import com.zalmelia.imindq.model.ZBackgroundImage;
import com.zalmelia.imindq.model.ZForegroundImage;
import com.zalmelia.imindq.model.ZMapDocument;
import com.zalmelia.imindq.model.ZMetaObj;
import com.zalmelia.imindq.model.ZTopic;
import com.zalmelia.imindq.model.business.BMapMerger;
import com.zalmelia.imindq.model.business.BMergeSpecial;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.PFile;
import com.zalmelia.imindq.model.business.PPackage;
import com.zalmelia.imindq.util.Base64;
import com.zalmelia.imindq.util.Base64DecoderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The manager for the .dmmx files. 
 *
 */
public class DmmxManager {

	private static final String TAG = "DmmxManager";
	
	/**
	 * The .dmmx package.
	 */
	
	private PPackage dmmxPkg; 
	
	/**
	 * The .dmmx content in byte format.
	 */
	
	private byte[] dmmxBytes;
	
	/**
	 * The .xml file in byte format.
	 */
	
	private byte[] xmlBytes;

	/**
	 * The .mindmap file in object format.
	 */
	
	private ZMapDocument mapDocument;
	
	/**
	 * Obtain the files inside the storage as a list of files.
	 * 
	 * @param fileExtension The extension of the file to search for.
	 * @return List of the File objects containing the map files.
	 */
	
	public static List<File> getDmmxFilesFromStorage(String fileExtension) {
		
		// Only regular files whose name ends with the extension are kept; folders are skipped even
		// when their name matches.
		List<File> files = new ArrayList<File>();
		File file = StorageHelper.getMapsDirectory();
		File[] candidates = file.listFiles();

		// listFiles returns null when the directory cannot be read, which gives an empty list
		// here.
		if (candidates != null) {
			for (File candidate : candidates) {
				
				if (!candidate.isDirectory()
						&& candidate.getName().endsWith(fileExtension)) {
					files.add(candidate);
				}
			}
		}
	
		return files;
	}
	
	/**
	 * Convert the .xml file into a JSON string.
	 * 
	 * @return The JSON string, Base64 encoded.
	 */
	
	private String getJson() {
		
		ZMapDocument mapDocument;
		mapDocument = DataLoader.loadFromBytes(xmlBytes, ZMapDocument.class);	
        // Each topic link is passed through BMergeSpecial.oneWebLink before the document is turned
        // into JSON.
        if (mapDocument.getTopics() != null) {
        	for (ZTopic topic : mapDocument.getTopics()) {
        		topic.setLink(BMergeSpecial.oneWebLink(topic.getLink())); 
        	}
        }
        
		String json = DataLoader.saveToJson(mapDocument);
		
		// The JSON is turned into UTF-8 bytes and then into a web-safe Base64 string.
		try {
			json = Base64.encodeWebSafe(json.getBytes("UTF-8"), true);
		}
		catch (UnsupportedEncodingException e) {
	        Log.d(TAG, e.getMessage());
		}
		
		return json;
	}

	/**
	 * Obtain the XML document as an array of bytes.
	 * 
	 * @return The document.xml file.
	 */
	
	private byte[] getXmlBytes() {
		
        // The package map is keyed by the entry path inside the archive, so only a top-level
        // "document.xml" matches.
        PFile mdoc = dmmxPkg.getFiles().get("document.xml");
	
        // A missing entry and a zero-length entry both give null, so callers see one "no document"
        // case.
        if (mdoc != null && (mdoc.getBytes() != null && mdoc.getBytes().length != 0))
            return mdoc.getBytes();
        else 
            return null;
	}
	
	/**
	 * Load the map in JSON format and save it in the storage, 
	 * saving the files that reside inside the .dmmx file inside the storage.
	 * 
	 * @param dmmxStream The .dmmx input stream.
	 * @return JSON string representing the .dmmx file.
	 */
	
	public String loadJson(InputStream dmmxStream) {
		
		// A new package is created so that entries from an earlier load are not carried over.
		dmmxPkg = new PPackage();
		ZipHandler.unZip(dmmxStream, dmmxPkg);
		// The files are written to the temporary folder before the XML is read, so
		// prepareSavingDmmx can later read them back from storage.
		saveFiles();

		xmlBytes = getXmlBytes();
		// Null is returned when the archive has no usable document.xml, including when unzipping
		// failed and the package stayed empty.
		return xmlBytes != null ? getJson() : null;
	}

	/**
	 * Save the files from the .dmmx file inside the storage 
	 * and delete any existing files which are no longer used.
	 */
	
	public void saveFiles() {
		
		// The old files are removed first so that files from an earlier map do not stay beside the
		// new ones.
		deleteFiles();
		saveFilesOnHdd();
	}
	
	/**
	 * Delete or remove the files which are no longer used.
	 */
	
	public void deleteFiles() {
		
		cleanFolderOnHdd();
	}
	
	/**
	 * Remove all files and folders in the temporary maps directory.
	 */
	
	private void cleanFolderOnHdd() {
		
		// Subfolders are included in the list and come after their contents, so each folder is
		// already empty when its delete call runs.
		for (File file : StorageHelper.getFilesDeep(StorageHelper.getTempMapsDirectory(), true)) {
		    file.delete();
		}
	}
	
	/**
	 * Save the ZIP files on the storage.
	 */
	
	private void saveFilesOnHdd() {
		
		PFile file;
		File storageFile;
		FileOutputStream fos;
		File addedFileParent;
		byte[] bytes;	
		
		File mapsDirectory = StorageHelper.getTempMapsDirectory();	
		for (Map.Entry<String, PFile> entry : dmmxPkg.getFiles().entrySet()) {
			
			file = entry.getValue();		
			// Entries with no name or no bytes, which includes zip directory entries, are not
			// written.
			if (file.getFullName() == null || file.getFullName().length() == 0 
					|| file.getBytes() == null || file.getBytes().length <= 0) 
				continue;
					
			bytes = file.getBytes();
			storageFile = new File(mapsDirectory, file.getFullName());
			// An entry whose path resolves outside the temporary folder, for example through "..",
			// is skipped.
			if (!isInsideDirectory(storageFile, mapsDirectory))
				continue;
			addedFileParent = storageFile.getParentFile();
		
			// Nested entries such as "resources/background/x" need their parent folders created
			// first.
			if (!addedFileParent.exists()) 
			    addedFileParent.mkdirs();		

			try {
		        // The stream is closed also when write fails.
		        fos = new FileOutputStream(storageFile);
		        try {
		            fos.write(bytes);
		        } finally {
		            fos.close();
		        }
			} 
			catch(FileNotFoundException ex) {
			    Log.d(TAG, "File not found" + ex);
			} 
			catch(IOException ioe)  {
			    Log.d(TAG, "Exception while reading file " + ioe);
			}
		}
	}

	/**
	 * Check that the file resolves to a location inside the directory,
	 * so package entries with ".." cannot escape it.
	 */
	
	private static boolean isInsideDirectory(File file, File directory) {
		
		try {
			// The separator is added so that a sibling such as "maps2" does not pass as lying
			// inside "maps". The folder itself does not pass either.
			return file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator);
		}
		catch (IOException ioe) {
			Log.d(TAG, "Exception while resolving file " + ioe);
			return false;
		}
	}

	/**
	 * Read each file in the temporary map directory and
	 * add it in the files collection.
	 */
	
	private void readFilesFromHdd() {
		
		List<File> files;	
		File mapsDirectory;
			
		mapsDirectory = StorageHelper.getTempMapsDirectory();	
		files = StorageHelper.getFilesDeep(mapsDirectory, false);
	
		if (files != null) {
			for (File file : files) {	
		        
				byte[] barray = null;
		        
				try {
				    FileInputStream fin = new FileInputStream(file);
				    // The buffer size is taken from the file length, which is cast to int, and a
				    // single read call fills it.
				    barray = new byte[(int)file.length()];
				    try {
				        fin.read(barray);
				    } finally {
				        fin.close();
				    }
				} 
		        catch(FileNotFoundException ex) {
		            Log.d(TAG, "File not found" + ex);
		        }
		        catch(IOException ioe)  {
		            Log.d(TAG, "Exception while reading file " + ioe);
		        }
		            
		        // The key is the path relative to the temporary folder, for example
		        // ".../maps/resources/a.png" becomes "resources/a.png". This matches the entry
		        // names used when unzipping.
		        String filename = file.getPath().replace(mapsDirectory.getPath() + "/", "");
		        // If reading failed, the bytes are null, and saveFilesOnHdd and zip then skip the
		        // entry.
		        PFile zf = new PFile(file.getName(), filename, barray);
		        
		        dmmxPkg.getFiles().put(filename, zf);
			}
		}	
	}
	
	/**
	 * Convert the JSON data into object format, store the thumbnail and
	 * the document.xml in a new package and zip it into one .dmmx map file.
	 * 
	 * @param jsonInput The JSON data.
	 */
	
	public void prepareCreationDmmx(String jsonInput) {

		byte[] bytes;
		
		// No earlier files are read here, so the new archive holds only preview.png and
		// document.xml.
		dmmxPkg							= new PPackage();	        		
		mapDocument                     = DataLoader.loadFromJson(jsonInput, ZMapDocument.class); 
		// The thumbnail is saved before serialising because saveThumbnail clears it from the
		// document, which keeps the Base64 data out of the XML.
		saveThumbnail(mapDocument);		
		bytes                  		    = DataLoader.saveToBytes(mapDocument);	        	
		PFile mdoc                      = new PFile("document.xml", "document.xml", bytes);		
		dmmxPkg.getFiles().put(mdoc.getFullName(),mdoc);
		dmmxBytes                       = ZipHandler.zip(dmmxPkg); 
	}

	/**
	 * Convert the JSON data into object format, read the other files
	 * from the temporary directory, merge the new data with the old data in the XML file
	 * and zip all files into one .dmmx map file.
	 * 
	 * @param jsonInput The JSON data.
	 */
	
	public void prepareSavingDmmx(String jsonInput) {
		
        dmmxPkg                     = new PPackage();	
        // The files must be read back from storage before getXmlBytes can find document.xml.
        readFilesFromHdd();
        xmlBytes = getXmlBytes();     
        // saveThumbnail runs before merge so the Base64 thumbnail is cleared before the document
        // is merged and serialised.
        ZMapDocument newMapDocument = DataLoader.loadFromJson(jsonInput, ZMapDocument.class);
		saveThumbnail(newMapDocument);
        merge(newMapDocument);    
        // The images use this.mapDocument, which merge sets, so they must come after it.
        saveBgImageInDmmx();
        saveFgImageInDmmx();
        AssistantManager.cleanUnnecessaryFiles(dmmxPkg, mapDocument);
        ((PFile)dmmxPkg.getFiles().get("document.xml")).setBytes(xmlBytes);       	
        dmmxBytes                   = ZipHandler.zip(dmmxPkg);  	
	}
				
	/**
	 * Merge the new data with the old data in the XML file.
	 * 
	 * @param newMapDocument The new .mindmap object.
	 */
	
	private void merge(ZMapDocument newMapDocument) {

		// The document on storage is the base, and the differences from the new JSON are merged
		// into it.
		ZMapDocument orgMapDocument = DataLoader.loadFromBytes(xmlBytes, ZMapDocument.class);
		this.mapDocument = BMapMerger.mergeDifferences(orgMapDocument, newMapDocument);		
		xmlBytes = DataLoader.saveToBytes(this.mapDocument);
	}

	/**
	 * Obtain the bytes which represent the .dmmx file.
	 * 
	 * @return The bytes of the .dmmx file.
	 */
	
	public byte[] getDmmxBytes() {
		
		return dmmxBytes;
	}
	
	private void saveBgImageInDmmx() {
    	if (mapDocument != null) {
    		ZBackgroundImage image = mapDocument.getBackgroundImage();
    		if (image != null) {     	 		
    			Guid id = image.getGuid() != null ? image.getGuid() : Guid.EMPTY_GUID;
    			// A null GUID was replaced by EMPTY_GUID in id, but this check uses the raw value,
    			// so a null GUID still goes on to load.
    			if (!Guid.EMPTY_GUID.equals(image.getGuid())) { //empty - background is not used
    	             String path = BackgroundsLibrary.load(id);
    	             if (path != null && path.length() != 0) {	    	            	
	    	             try {
	    	                 InputStream inputStream = IMindQApplication.getAppContext().getAssets().open(path);
	    	                 byte[] bs = DataLoader.getBytesFromInputStream(inputStream);
	
	         	            if (bs != null && bs.length > 0) {
	         	                // With no image name, the key is just the folder path
	         	                // "resources/background/".
	         	                String fName = "resources/background/" + (image.getName() != null ? image.getName() : "");
	         	                PFile bgfile = new PFile(fName, fName, bs);
	         	            	dmmxPkg.getFiles().put(fName, bgfile); 
	         	            }
	    	             }
	    	             catch (IOException ioe) {
	    	            	 Log.d("iMindQ", ioe.getMessage());
	    	             }
    	            }
    			}
    		}
    	}
	}
		
	private void saveFgImageInDmmx() {

    	if (mapDocument != null) {
    		ZForegroundImage image = mapDocument.getForegroundImage();
    		if (image != null) {
    			Guid id = image.getGuid() != null ? image.getGuid() : Guid.EMPTY_GUID;
    			// As with the background, a null GUID passes this check and is looked up as
    			// EMPTY_GUID.
    			if (!Guid.EMPTY_GUID.equals(image.getGuid())) { //empty - foreground is not used
	    	         String path = ImagesLibrary.load(id);    
	    	         if (path != null && path.length() != 0) {
		    	         try {
		    	        	 InputStream inputStream = IMindQApplication.getAppContext().getAssets().open(path);
		    	        	 byte[] bs = DataLoader.getBytesFromInputStream(inputStream);
		    
		         	         if (bs != null && bs.length > 0) {
		         	             String fName = "resources/foreground/" + (image.getName() != null ? image.getName() : "");
		         	             PFile fgfile = new PFile(fName, fName, bs);
		         	         	 dmmxPkg.getFiles().put(fName, fgfile);
		         	         }
		    	         }
		    	         catch (IOException ioe) {
		    	        	 Log.d("iMindQ", ioe.getMessage());
		    	         }
	    	         }
    			}
    		}
    	}
	}
	
    private void saveThumbnail(ZMapDocument mapDocument) {

        ZMetaObj metaObj = mapDocument.get_metaobj_();
        if (metaObj != null && metaObj.getThumb64() != null && !metaObj.getThumb64().isEmpty()) {
            try {
                byte[] byteArray = Base64.decode(metaObj.getThumb64());
                PFile file = new PFile("preview.png", "preview.png", byteArray);
                dmmxPkg.getFiles().put("preview.png", file);
            } 
            catch (Base64DecoderException e) {
                Log.d(TAG, e.getMessage());
            }
            
            // The thumbnail is cleared even when decoding failed, so the Base64 text never reaches
            // the saved document.
            metaObj.setThumb64(null);
        }
    }
}
