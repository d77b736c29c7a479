package com.zalmelia.imindq.jsevaluator;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.zalmelia.imindq.io.file.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MapWebViewClient extends XWalkResourceClient {
	
	private static final String DOWNLOAD_IMAGE_HANDLER = "file:///Editor/DownloadImage";
	private static final String TAG = "MapWebViewClient";
	private Context context;
	public MapWebViewClient(XWalkView view, Context context) {
		super(view);
		this.context = context;
	}
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
    	WebResourceResponse response;
    	
    	// The comparison is case-insensitive, so HTTP and HTTPS URLs are passed through as well.
    	if (url.toLowerCase().startsWith("http"))
    	{
    		response = super.shouldInterceptLoadRequest(view, url);
    	}
    	else if (url.startsWith(DOWNLOAD_IMAGE_HANDLER))
    	{
    		String uri = parseImagePath(url);
    		try {

    			String image_path = URLDecoder.decode(uri, "UTF-8");
    			FileInputStream fi = new FileInputStream(resolveImageFile(image_path.replace("\\", "/"))); 

    			return getUtf8EncodedImageWebResourceResponse(fi);
    		}
    		catch(FileNotFoundException ex) {
    			Log.d(TAG, ex.getMessage());
    		} catch(UnsupportedEncodingException exc) {
    			Log.d(TAG, exc.getMessage());
    		} catch(IOException ioe) {
    			Log.d(TAG, ioe.getMessage());
    		}
    		
    		response = super.shouldInterceptLoadRequest(view, url);
    	}
    	else
    	{
    		// strip the "file:///" prefix to get the asset path
    		String relativePath = url.substring(8);
		    try {
		    	// An asset goes with the type of its extension; one of no known type stays an image.
		    	InputStream asset = context.getAssets().open(relativePath);
		    	String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(relativePath));
		    	response = type != null
		    			? new WebResourceResponse(type, "UTF-8", asset)
		    			: getUtf8EncodedImageWebResourceResponse(asset);
		    } catch (IOException e) {
		        Log.w("iMindQ", "Failed to read file:" + relativePath, e);
		        response = super.shouldInterceptLoadRequest(view, relativePath);
		    }
    	}
    	
    	return response;
    }
    
    /**
     * Canonicalizes both the base and the requested file, which resolves dot-dot segments and
     * symbolic links. The file is accepted only if its path starts with the base plus a separator.
     * Anything else, such as ../x leaving the base, becomes FileNotFoundException, which the
     * caller logs before falling back.
     */
    private static File resolveImageFile(String imagePath) throws IOException {
    	File base = new File(String.valueOf(StorageHelper.getTempMapsDirectory())).getCanonicalFile();
    	File file = new File(StorageHelper.getTempMapsDirectory() + "/" + imagePath).getCanonicalFile();
    	String basePath = base.getPath();
    	// The trailing separator stops a sibling directory such as maps2 from matching a base of
    	// maps.
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	if (!file.getPath().startsWith(prefix)) {
    		throw new FileNotFoundException(imagePath);
    	}
    	return file;
    }
    
    private WebResourceResponse getUtf8EncodedImageWebResourceResponse(InputStream data) {
	    return new WebResourceResponse("image/*", "base64", data);
	}
    
    /**
     * Returns everything after the first &path= up to the end of the URL. When the marker is
     * missing, indexOf gives -1, so the substring starts at index 5 instead.
     */
    private static String parseImagePath(String url)
	{
		String s_path = "&path=";
		int i_path = url.indexOf(s_path);
		int start_path = i_path+s_path.length();
		int end_path = url.length();
		String path = url.substring(start_path,end_path);
		return path;
	}
}
