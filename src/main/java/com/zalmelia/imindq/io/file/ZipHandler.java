package com.zalmelia.imindq.io.file;

import android.util.Log;

import com.zalmelia.imindq.model.business.PFile;
import com.zalmelia.imindq.model.business.PPackage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The handler for the package.
 *
 */

public class ZipHandler {
	
	public static final String TAG = "ZipHandler";
	
	/**
	 * Unzip the files from the input stream into the package.
	 * 
	 * @param stream The stream containing the map file.
	 * @param dmmx The .dmmx package.
	 */
	
	public static void unZip(InputStream stream, PPackage dmmx) {

		try  {
		
			BufferedOutputStream dest = null;
			BufferedInputStream is = new BufferedInputStream(stream);
			ZipEntry entry;
			ZipInputStream zis = new ZipInputStream(is);

			// Directory entries are also added, with empty bytes, and the save and zip steps skip
			// them later.
			while((entry = zis.getNextEntry()) != null) {
				
				System.out.println("Extracting: " +entry);
				int count;
				int size = 1024 * 2;
				byte data[] = new byte[size];
		         
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				dest = new BufferedOutputStream(bos, size);
				
				while((count = zis.read(data, 0, size)) != -1) {
					dest.write(data, 0, count);
				}     		
				
				dest.flush();

				String name = entry.getName();

				// An existing package entry keeps its object and only its bytes are replaced,
				// while a new name adds a new entry.
				if (dmmx.getFiles().containsKey(name)) {
                    PFile zf = dmmx.getFiles().get(name);
                    if (zf != null) {
                        zf.setBytes(bos.toByteArray());
                    }
                }
                else {
                    dmmx.getFiles().put(name, new PFile(name, name, bos.toByteArray()));
                }
				
				dest.close();	
			}
			
			zis.close();
		}    
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unzip the files with a known size from the input stream into the package.
	 * 
	 * @param stream The stream containing the map file.
	 * @param dmmx The .dmmx package.
	 */
	
	public static void unZip1(InputStream stream, PPackage dmmx) {		
		
		byte[] barray;
		int BUFFER_SIZE = 1024;
		int start = 0;
		int read = BUFFER_SIZE;
		int count;
		ZipEntry ze;
		ZipInputStream zis = null;
		
		zis = new ZipInputStream(new BufferedInputStream(stream, BUFFER_SIZE));

		try {
			zis.available();		
			while((ze = zis.getNextEntry()) != null) {
				
		        // Entries whose size is not known ahead, which is common in streamed zips, are
		        // skipped entirely.
		        if (ze.getSize() != -1) {
		        	
		        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        	byte[] buffer = new byte[BUFFER_SIZE];
					
					while ((count = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
						bos.write(buffer, 0, count);
					}
					
					barray = bos.toByteArray();
					
		            String name = ze.getName();
		            if (dmmx.getFiles().containsKey(name)) {
	                    PFile zf = dmmx.getFiles().get(name);
	                    if (zf != null) {
	                        zf.setBytes(barray);
	                    }
	                }
	                else {
	                    dmmx.getFiles().put(name, new PFile(name, name, barray));
	                }
		        }
			}
			
		} 
	    catch(Exception ex) {
	    	Log.d(TAG, "Exception: " + ex);
	    }
		finally {
			// This method closes the caller's stream, which unZip does only through zis; both
			// also when reading fails.
			try {
				zis.close();
				stream.close();
			}
			catch (IOException ex) {
				Log.d(TAG, "Exception: " + ex);
			}
		}
	}
	
    /**
     * Zip all files of the package into one archive,
     * with explicit deflate settings per entry.
     * 
     * @param dmmxPackage The collection containing the objects parsed from the .dmmx file.
     * @return The bytes of the archive.
     */

	public static byte[] zip2(PPackage dmmxPackage) {
    	
    	byte[] barray;
    	byte [] ret = null;
    	
    	try {
    		
    		int BUFFER_SIZE = 1024;
    		int start = 0;
    		int read = BUFFER_SIZE;    		
            
    		ByteArrayOutputStream stream = new ByteArrayOutputStream();
    		ZipOutputStream zout = new ZipOutputStream(stream);
    		
            for (Map.Entry<String, PFile> entry : dmmxPackage.getFiles().entrySet()) {
            	
        		PFile file = entry.getValue();		
        		if (file.getFullName() == null || file.getFullName().length() == 0 
        				|| file.getBytes() == null || file.getBytes().length <= 0) 
        			continue;
        				
        		barray = file.getBytes();
        		ZipEntry ze = new ZipEntry(file.getFullName());
        		zout.putNextEntry(ze);
        		// The method and size are set after putNextEntry, so these calls do not change how
        		// the entry is written.
        		ze.setMethod(ZipEntry.DEFLATED);
        		ze.setSize(barray.length);
				start = 0;
				read = BUFFER_SIZE;
				if (read > barray.length) {
					read = barray.length - start;
				}
				
				while (start < barray.length) {
					// For arrays larger than one buffer, the last chunk is cut to the remaining
					// length, for example 2500 bytes are written as 1024, 1024 and 452.
					zout.write(barray, start, read);
					start = start + read;
					if (start + read > barray.length) {
						read = barray.length - start;
					}
				}
				
				ze.setSize(barray.length);
            }

            // Closing the zip stream writes the central directory, so toByteArray must come after
            // it.
            zout.close();
            stream.close();
    		ret = stream.toByteArray();
    	}
    	catch(IOException ex) {
    		Log.d(TAG, ex.getMessage());
        	ret = new byte[0];
    	}
    	
    	return ret;
    }
	
    /**
     * Zip all files of the package into one archive.
     * 
     * @param dmmxPackage The collection containing the objects parsed from the .dmmx file.
     * @return The bytes of the archive.
     */
    
	public static byte[] zip(PPackage dmmxPackage) {
    	
    	byte [] barray;
    	byte [] ret = null;
    	
    	try {
    		
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ZipOutputStream zout = new ZipOutputStream(stream);
    		
            for (Map.Entry<String, PFile> entry : dmmxPackage.getFiles().entrySet()) {
            	
        		PFile file = entry.getValue();		
        		// Empty files are left out of the archive, so an empty document.xml will be
        		// missing when the map is loaded again.
        		if (file.getFullName() == null || file.getFullName().length() == 0 
        				|| file.getBytes() == null || file.getBytes().length <= 0) 
        			continue;
        				
        		barray = file.getBytes();
        		ZipEntry ze = new ZipEntry(file.getFullName());
        		zout.putNextEntry(ze);
	            
	            int BUFFER_SIZE = 1024;
	            int nNumberOfRead = 0;
	            int offset = 0;
	            int lengthToWrite = barray.length;
	            
	            while (lengthToWrite > 0) {
	            	
	                // The array is written in chunks of at most 1024 bytes, for example 2500 bytes
	                // as 1024, 1024 and 452.
	                nNumberOfRead = lengthToWrite > BUFFER_SIZE ? BUFFER_SIZE : lengthToWrite;
	                zout.write(barray, offset, nNumberOfRead);
	                offset += nNumberOfRead;
	                lengthToWrite -= nNumberOfRead;
	            }
            }

            zout.close();
            stream.close();
    		ret = stream.toByteArray();
    	}
    	catch(IOException ex) {
    		Log.d(TAG, ex.getMessage());
        	// On failure an empty array is returned, not null.
        	ret = new byte[0];
    	}
    	
    	return ret;
    }
}
