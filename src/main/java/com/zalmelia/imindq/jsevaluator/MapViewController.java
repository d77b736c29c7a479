/*
 * Coordinates a map editing session between MapViewActivity, the page in the XWalkView and the
 * file layer. Construction wires the view to a JsEvaluator for outgoing calls and to a JsInterface
 * registered as externalAndroid for incoming calls, and the activity constructor also installs
 * MapWebViewClient. setMapInfo must run before the page reports onProgramReady, which dereferences
 * mapInfo to create or load the map. Save results come back as JSON that DmmxManager packs and
 * StorageHelper writes, and exports come back through a one-shot callback and are written to a
 * temp file for sharing.
 */
package com.zalmelia.imindq.jsevaluator;

import android.util.Log;
import android.webkit.ValueCallback;

import com.zalmelia.imindq.MapViewActivity;
import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.DmmxManager;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.model.business.IMindQMapInfo;
import com.zalmelia.imindq.util.Base64;
import com.zalmelia.imindq.util.Base64DecoderException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MapViewController
{
	/**
	 * Static, so the last loaded map JSON is shared by all instances. Only onProgramReady writes
	 * it, because the other json names here are parameters that shadow it.
	 */
	private static String json;

	private static final String TAG = "MapViewController";

	private XWalkResourceClient mapWebViewClient;
	private MapViewActivity mapViewActivity;
	private XWalkView webView;

	private IMindQMapInfo mapInfo;

	private JsEvaluator jsEvaluator;
	private JsInterface jsInterface;

	public MapViewController(MapViewActivity mapViewActivity, XWalkView wbView)
	{
		// The view-only constructor does the JavaScript wiring. This constructor adds the resource
		// client and the activity, which the UI-facing callbacks need.
		this(wbView);

		mapWebViewClient = new MapWebViewClient(webView, mapViewActivity);
		webView.setResourceClient(mapWebViewClient);

		this.mapViewActivity = mapViewActivity;
	}

	public MapViewController(XWalkView webView)
	{
		this.webView = webView;
		jsEvaluator = new JsEvaluator(webView);
		jsInterface = new JsInterface(this, webView);
		// Every prepareFunction snippet calls externalAndroid.resultReady, so this name must match
		// the one those snippets use.
		this.webView.addJavascriptInterface(jsInterface, JsInterface.EXTERNAL_ANDROID);

	}

	/*js utility*/
	public void saveMap()
	{
		// Saves through evaluateJavascript instead of resultReady. The callback posts back to the
		// view's thread and decodes the JSON-encoded string before taking the same save path as a
		// resultReady save.
		jsEvaluator.saveMapDirect(false, new ValueCallback<String>() {
			
			@Override
			public void onReceiveValue(final String json)
			{
				webView.post(new Runnable() {
					
					@Override
					public void run()
					{
						// evaluateJavascript hands the returned string over JSON-encoded.
						onSaveJsonReady(DataLoader.loadFromJson(json, String.class));
						
					}
				});
				
			}
		});
	}

	public void undoMap()
	{
		jsEvaluator.undo();
	}

	public void redoMap()
	{
		jsEvaluator.redo();
	}

	public void submitTextName(String text)
	{
		jsEvaluator.submitTextName(text);
	}

	public void submitTextNameAndAddTopic(String text, TopicType topicType)
	{
		jsEvaluator.submitTextNameAndAddTopic(text, topicType);
	}

	void doShowUserInputMenu(double x, double y, String text, boolean b)
	{
		mapViewActivity.openChangeTopicTextDialog(x, y, text);
	}

	public void deleteSelected()
	{
		jsEvaluator.deleteSelected();
	}

	public void cutSelected()
	{
		jsEvaluator.cutSelected();
	}

	public void copySelected()
	{
		jsEvaluator.copySelected();
	}

	public void pasteSelected()
	{
		jsEvaluator.pasteSelected();
	}

	public void getMapAsImage()
	{
		// The callback is set before the export is requested, so it is already waiting when
		// resultReady delivers the result. The image export is Base64 text that is decoded into
		// .png bytes.
		jsInterface.setOnExportReady(new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String val)
			{
				onShareFile(val, true, ".png");
				
			}
		});
		jsEvaluator.getMapAsImage();
	}

	public void getMapAsText()
	{
		// The text export is written as its UTF-8 bytes to a .txt file.
		jsInterface.setOnExportReady(new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String val)
			{
				onShareFile(val, false, ".txt");
			}
		});
		jsEvaluator.getMapAsText();
	}

	public void machinaQuit()
	{
		jsEvaluator.machinaQuit();
	}

	void doSaveAndGoBack()
	{
		mapViewActivity.onBackPressed();
	}

	void doDiscardAndGoBack()
	{
		DmmxManager dmmxManager = new DmmxManager();
		dmmxManager.deleteFiles();
		mapViewActivity.goHome();
	}

	void onProgramReady()
	{
		// A null path marks a map that has not been stored yet. It is given the maps directory as
		// its path and created in the page. Otherwise the stored JSON is read through DmmxManager
		// and loaded.
		if (mapInfo.getPath() == null)
		{
			mapInfo.setPath(StorageHelper.getMapsDirectory().getPath());
			jsEvaluator.createMap(mapInfo.getId(), mapInfo.getName());
		} else
		{
			DmmxManager dmmx = new DmmxManager();
			json = dmmx.loadJson(StorageHelper.getInputStreamFromMapInfo(mapInfo));
			jsEvaluator.loadMap(mapInfo.getId(), mapInfo.getName(), json);
		}

	}

	void onFirstSaveJsonReady(String json)
	{
		mapViewActivity.closeProgressDialogOnLoad();

		DmmxManager dmmx = new DmmxManager();
		dmmx.prepareCreationDmmx(json);
		dmmx.saveFiles();
	}

	void onMapLoaded()
	{
		mapViewActivity.closeProgressDialogOnLoad();
	}

	void onTopicLinkClick(String linkJson)
	{
		mapViewActivity.onTopicLinkClick(linkJson);
	}

	/**
	 * Writes the export to the temp directory, named after the map plus the given extension. If
	 * decoding or writing fails, file stays null and share does nothing.
	 */
	void onShareFile(String val, boolean isBase64, String extension)
	{
		File file = null;
		try
		{
			byte[] data;
			if(isBase64){
				data = Base64.decode(val);
			}
			else{
				data = val.getBytes("UTF-8");
			}
			
			// The file name comes straight from mapInfo, so a second export of the same map and
			// type overwrites the first.
			File target = new File(StorageHelper.getTempTempDirectory(), mapInfo.getName() + extension);
			FileOutputStream osf = new FileOutputStream(target);
			// The finally block closes the stream even when write or flush throws, and that
			// IOException is then logged below.
			try {
				osf.write(data);
				osf.flush();
			} finally {
				osf.close();
			}
			// Assigned only after a complete write, so a partly written file is never passed to
			// share.
			file = target;
		} catch (UnsupportedEncodingException e)
		{
			Log.d(TAG, e.getMessage());
		} catch (Base64DecoderException e)
		{
			Log.d(TAG, e.getMessage());
		} catch (IOException e)
		{
			Log.d(TAG, "IOException: " + e);
		}

		mapViewActivity.share(file);
	}

	public void cleanMapAsFile()
	{
		// Removes exports left by onShareFile, along with anything else getFilesDeep returns for
		// the temp directory. The delete results are not checked.
		for (File file : StorageHelper.getFilesDeep(StorageHelper.getTempTempDirectory(), true))
		{
			file.delete();
		}
	}

	public void doCloseKeyboard()
	{
		mapViewActivity.doCloseKeyboard();
	}

	void onBeforeMapCreating(){
		System.out.println("---------onBeforeMapCreating--");
	}
	
	void onAfterMapLoaded(){
		System.out.println("----------onAfterMapLoaded--");
	}
	
	void onSaveJsonReady(String json)
	{
		DmmxManager dmmxManager = new DmmxManager();
		dmmxManager.prepareSavingDmmx(json);
		// The map file is written from the packed bytes before saveFiles runs. Only the result of
		// this write decides whether the activity reports success or failure.
		boolean saved = StorageHelper.saveFileFromBytes(mapInfo, dmmxManager.getDmmxBytes());
		dmmxManager.saveFiles();

		if (saved)
			mapViewActivity.closeProgressDialogOnSave();
		else
			mapViewActivity.onSaveFailed();
	}

	public void setMapInfo(IMindQMapInfo mapInfo)
	{
		this.mapInfo = mapInfo;
	}

}
