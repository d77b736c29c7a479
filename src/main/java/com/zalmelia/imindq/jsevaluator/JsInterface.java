/*
 * Receives calls from the page's JavaScript, where it is registered under the name
 * externalAndroid, and forwards most of them to MapViewController. Each method that reaches the
 * controller posts a Runnable to the XWalkView, so the controller code runs on the view's thread
 * instead of the bridge thread that invoked the method. resultReady is the return path for
 * snippets built by JsEvaluator.prepareFunction and dispatches on the function name. Export
 * results go to a one-shot callback set through setOnExportReady.
 */
package com.zalmelia.imindq.jsevaluator;

import android.webkit.ValueCallback;

import java.net.MalformedURLException;
import java.net.URL;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class JsInterface
{
	/**
	 * Must match the object that JsEvaluator's snippets call, as in externalAndroid.resultReady.
	 */
	public static final String EXTERNAL_ANDROID = "externalAndroid";
	private MapViewController mapViewController;
	private XWalkView webView;
	/**
	 * Holds the callback for the next export result only, because resultReady clears it after one
	 * delivery.
	 */
	private ValueCallback<String> onExportReady;
	
	public JsInterface(MapViewController mapViewController, XWalkView webView){
		this.mapViewController = mapViewController;
		this.webView = webView;
	}
	
	public void setOnExportReady(ValueCallback<String> onExportReady)
	{
		this.onExportReady = onExportReady;
	}

	@JavascriptInterface
	public void onError(String errorPath, String errorMsg, int lineNumber, String AddNum) {
		System.out.println(errorPath);
	}

	@JavascriptInterface
	public void alert(String message) {
		System.out.println(message);
	}

	@JavascriptInterface
	public void debugBreak() {}

	@JavascriptInterface
	public void debugWrite(String message) {}
	

	/**
	 * Returns true when java.net.URL can parse the string, which needs a protocol it knows.
	 * Otherwise MalformedURLException makes it false.
	 */
	@JavascriptInterface
	public boolean checkUrl(String InURL) 
	{
        boolean result = true;
        try
        {
            URL url = new URL(InURL);
        }
        catch (MalformedURLException ex)
        {
            result = false;
        }
        return result;
	}
	
	@JavascriptInterface
	public void doCloseKeyboard() {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.doCloseKeyboard();
				
			}
		});
	}
	
	@JavascriptInterface
	public void doShowUserInputMenu(final double x, final double y, final String text, final boolean b) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.doShowUserInputMenu(x, y, text, b);
				
			}
		});
	}
	
	@JavascriptInterface
	public void doSaveAndGoBack() {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.doSaveAndGoBack();
				
			}
		});
	}
	
	@JavascriptInterface
	public void doDiscardAndGoBack() {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.doDiscardAndGoBack();
				
			}
		});
	}

	@JavascriptInterface
	public void doShowNativeNotes(String arg) {}

	@JavascriptInterface
	public void onInputTextDismissed() {}

	@JavascriptInterface
	public void onProgramReady() {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.onProgramReady();
				
			}
		});
	}

	@JavascriptInterface
	public void onCreateMap(final String json) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.onFirstSaveJsonReady(json);
				
			}
		});
	}

	@JavascriptInterface
	public void onMapLoaded() {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.onMapLoaded();
				
			}
		});
	}

	@JavascriptInterface
	public void onTopicLinkClick(final String arg) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				mapViewController.onTopicLinkClick(arg);
				
			}
		});
	}

	@JavascriptInterface
	public void onTapOnMap() {
	}

	@JavascriptInterface
	public void onPropertyChanged(Object ob) {
	}
	
	/**
	 * Each prepareFunction snippet calls this with the function's name and return value. Create
	 * and load results only trigger the controller hooks, and a save result is stored through
	 * onSaveJsonReady. An export result goes to the pending callback if there is one, which is
	 * then cleared, so a later export with no new callback is dropped. Any other name is ignored.
	 */
	@JavascriptInterface
	public void resultReady(final String fName, final String result) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				if (JsEvaluator.DROPMIND_BACKEND_CORENEWMAP.equals(fName))
					mapViewController.onBeforeMapCreating();
				else if(JsEvaluator.DROPMIND_BACKEND_CORELOADMAP.equals(fName))
					mapViewController.onAfterMapLoaded();
				else if (JsEvaluator.DROPMIND_BACKEND_CORESAVEMAP.equals(fName))
					mapViewController.onSaveJsonReady(result);
				else if (JsEvaluator.DROPMIND_BACKEND_CORE_EXPORT.equals(fName))
					if (onExportReady != null)
					{
						onExportReady.onReceiveValue(result);
						setOnExportReady(null);
					}
			}
		});
	}

}
