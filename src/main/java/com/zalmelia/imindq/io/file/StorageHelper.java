package com.zalmelia.imindq.io.file;

import android.os.Environment;
import android.util.Log;

import com.zalmelia.imindq.IMindQApplication;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The helper for the device storage.
 *
 */

public class StorageHelper {
	
	private static final String TAG = "StorageHelper";
	public static final String MAPS_FILE = "/maps/";
	public static final String TEMP_FILE = "/temp/";
	
	
    /**
     * This value is not used in the methods shown here.
     */
    static final int MAX_FAT32_PATH_LENGTH = 260;

	/**
	 * Determine whether the sdcard is available or not.
	 * 
	 * @return Whether the external memory is available or not.
	 */
	
	public static boolean isSdCardAvailable() {	
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());		
	}	
	
	/**
	 * Create the directory on the device.
	 * 
	 * @param path The path where the folder will be created.
	 * @return The folder object.
	 */
	
	public static File getDirectory(String path) {
		
		File dir;	
		dir = new File(path);	
	
		// If mkdirs fails, the folder is still returned and callers only find out later.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}
	
	/**
	 * Create the map directory on the device.
	 * 
	 * @return The map folder object.
	 */
	
	public static File getMapsDirectory() {
		
		File savedMaps;
		StringBuilder dirNameBuilder = new StringBuilder();
	
		if (StorageHelper.isSdCardAvailable()) {
			// getExternalFilesDir can return null, which StringBuilder adds as the text "null".
			dirNameBuilder.append(IMindQApplication.getAppContext().getExternalFilesDir(null));	
		} else {
			dirNameBuilder.append(IMindQApplication.getAppContext().getFilesDir());
		}
		
		// MAPS_FILE already begins with "/", so the path ends in "//maps/". Java's File class
		// collapses repeated separators.
		dirNameBuilder.append(File.separatorChar);	
    	dirNameBuilder.append(MAPS_FILE);	
		String mapPath = dirNameBuilder.toString();
		savedMaps = StorageHelper.getDirectory(mapPath);	
		return savedMaps;
	}
	
	/**
	 * Create the map temporary directory on the device.
	 * 
	 * @return The map temporary directory object.
	 */
	
	public static File getTempMapsDirectory() {
		
		File savedMaps;
		StringBuilder dirNameBuilder = new StringBuilder();
	
		if (StorageHelper.isSdCardAvailable()) {
			// The temporary maps folder sits in the cache folder, so the system may clear it.
			dirNameBuilder.append(IMindQApplication.getAppContext().getExternalCacheDir());	
		} else {
			dirNameBuilder.append(IMindQApplication.getAppContext().getCacheDir());
		}
		
		dirNameBuilder.append(File.separatorChar);
    	dirNameBuilder.append(MAPS_FILE);
		String mapPath = dirNameBuilder.toString();
		savedMaps = StorageHelper.getDirectory(mapPath);	
		return savedMaps;
	}
	
	/**
	 * Create the temporary temp directory on the device.
	 * 
	 * @return The temp temporary directory object.
	 */
	
	public static File getTempTempDirectory() {
		
		File savedMaps;
		StringBuilder dirNameBuilder = new StringBuilder();
	
		if (StorageHelper.isSdCardAvailable()) {
			dirNameBuilder.append(IMindQApplication.getAppContext().getExternalCacheDir());	
		} else {
			dirNameBuilder.append(IMindQApplication.getAppContext().getCacheDir());
		}
		
		dirNameBuilder.append(File.separatorChar);	
    	dirNameBuilder.append(TEMP_FILE);	
		String mapPath = dirNameBuilder.toString();
		savedMaps = StorageHelper.getDirectory(mapPath);	
		return savedMaps;
	}
	
	/**
	 * List the files in the directory and its subfolders recursively.
	 * 
	 * @param directory The directory to search.
	 * @param includeSubFolders Whether to add the subfolders themselves to the list.
	 * @return The files found.
	 */
	
	public static List<File> getFilesDeep(File directory, boolean includeSubFolders) {
		
		List<File> files = new ArrayList<File>();
		
		// listFiles returns null when the folder cannot be read, and this loop then throws a
		// NullPointerException.
		for (File file : directory.listFiles()) {
		    
			if (file.isFile()) {
		        files.add(file);
		    }
			
			else if (file.isDirectory()) {		
				// Files inside a subfolder come before the subfolder itself, which lets callers
				// delete in list order.
				files.addAll(getFilesDeep(file,includeSubFolders));

				if (includeSubFolders) {
				    files.add(file);
				}				
		    }
		}			
		
		return files;
	}
	
	/**
	 * Create an input stream from the map information.
	 * 
	 * @param mapInfo The map information.
	 * @return The file converted to input stream.
	 */
	
	public static InputStream getInputStreamFromMapInfo(IMindQMapInfo mapInfo) {	
		
		File file = getFileFromMapInfo(mapInfo);
		InputStream is = null;

		// Null is returned when the file does not exist, so callers must check the result.
		try {
			is = new FileInputStream(file);
		}
		catch(FileNotFoundException fnfe) {
			Log.d(TAG, "File not found" + fnfe);
		}
		return is;
	}
	
	/**
	 * Create a file from the map information.
	 * 
	 * @param mapInfo The map information.
	 * @return The file created.
	 */
	
	public static File getFileFromMapInfo(IMindQMapInfo mapInfo) {
		
		File f = new File(mapInfo.getPath() + "/" + mapInfo.getNameWithDMMXExtension());
		return f;
	}
	
	/**
	 * Save the file from the bytes array.
	 * 
	 * @param mapInfo The map information.
	 * @param bytes The bytes representing the file.
	 * @return Whether the file was written.
	 */
	
	public static boolean saveFileFromBytes(IMindQMapInfo mapInfo, byte[] bytes) {
		
        File file = new File(mapInfo.getPath() + "/" + mapInfo.getNameWithDMMXExtension());
        FileOutputStream filestream = null;
        boolean saved = false;
        
        // An existing file with the same name is overwritten.
        try {
        	filestream = new FileOutputStream(file);
            filestream.write(bytes);
            saved = true;
            Log.d(TAG, "File successfully written to tmp file");
        }
        catch (FileNotFoundException fileExc) {
            Log.e(TAG, "FileNotFoundException: " + fileExc);
        }
        catch (IOException ioExc) {
            Log.e(TAG, "IOException: " + ioExc);
        }
        finally {
        	// The finally block closes the stream even when write fails.
        	if (filestream != null) {
                try {
                	filestream.close();
				}
                catch (IOException e) {
                    saved = false;
                    Log.e(TAG, "IOException: " + e);
				}
			}
        }
        return saved;
	}
	
	/**
	 * Create the file from the input stream.
	 * 
	 * @param inputStream The input stream.
	 * @param name The name of the file.
	 * @return The new created file.
	 */

	public static File createFileFromInputStream(InputStream inputStream, String name) {
	 
		File simpleFile = null;
		OutputStream outputStream = null;
		try {
		    // The file goes into the maps folder and replaces any existing file with the same
		    // name.
		    simpleFile = new File(StorageHelper.getMapsDirectory(), name);
		    outputStream = new FileOutputStream(simpleFile);
		    
		    int read = 0;
		    byte[] bytes = new byte[1024];
		    // The loop stops when read returns -1. It would also stop on 0, which a blocking read
		    // returns only for an empty buffer.
		    while ((read = inputStream.read(bytes)) > 0) {
		    	outputStream.write(bytes, 0, read);
		    }
		    
		    outputStream.close();
		    inputStream.close();
		}
		catch (IOException e ) {
		    Log.d(TAG, "IOException: " + e);
		    simpleFile = null;
		    try {
		        if (outputStream != null) outputStream.close();
		        inputStream.close();
		    }
		    catch (IOException closeExc) {
		        Log.d(TAG, "IOException: " + closeExc);
		    }
		}
	 
		return simpleFile;
	}
}
