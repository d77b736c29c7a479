/*
 * Builds JavaScript snippets that call named functions on the page's window object, and runs them
 * in the XWalkView that shows the map. Most public methods pass their arguments to prepareFunction
 * and hand the result to XWalkView.load as a javascript: URL. That snippet reports back by calling
 * externalAndroid.resultReady with the function name, which JsInterface uses to route the result.
 * saveMapDirect instead builds a snippet that returns its value and runs it through
 * evaluateJavascript, so the result reaches the given callback rather than resultReady.
 */
package com.zalmelia.imindq.jsevaluator;

import android.webkit.ValueCallback;

import com.zalmelia.imindq.model.business.Guid;

import org.xwalk.core.XWalkView;

public class JsEvaluator
{
	private XWalkView mapWebView;
	
	/**
	 * Names of page functions. JsInterface.resultReady matches the name it gets back against the
	 * create, load, save and export names to decide what to do with the result.
	 */
	public static final String DROPMIND_BACKEND_CORENEWMAP = "dropmind_backend_coreNewMap";
	public static final String DROPMIND_BACKEND_CORELOADMAP = "dropmind_backend_coreLoadMap";
	public static final String DROPMIND_BACKEND_CORESAVEMAP = "dropmind_backend_coreSaveMapJSON";
	public static final String DROPMIND_BACKEND_UNDO = "dropmind_backend_undo";
	public static final String DROPMIND_BACKEND_REDO = "dropmind_backend_redo";
	public static final String DROPMIND_BACKEND_SUBMIT_TEXT = "dropmind_backend_submitText";
	public static final String DROPMIND_BACKEND_SUBMIT_TEXT_AND_ADD_TOPIC = "dropmind_backend_submitTextThenAddTopicThenEnterUserInputMenuState";
	public static final String DROPMIND_BACKEND_DELETE_SELECTED = "dropmind_backend_deleteSelected";
	public static final String DROPMIND_BACKEND_CUT_SELECTED = "dropmind_backend_cutSelected";
	public static final String DROPMIND_BACKEND_COPY_SELECTED = "dropmind_backend_copySelected";
	public static final String DROPMIND_BACKEND_PASTE_SELECTED = "dropmind_backend_pasteSelected";
	public static final String DROPMIND_BACKEND_CORE_EXPORT = "dropmind_backend_coreExport";
	public static final String DROPMIND_BACKEND_MACHINAQUIT = "dropmind_backend_machinaQuit";
	
	public JsEvaluator(XWalkView map){
		this.mapWebView = map;
	}
	
	/**
	 * Produces a javascript: URL that calls window.methodName with each argument as a
	 * single-quoted string, then passes the name and the return value to
	 * externalAndroid.resultReady. For example, prepareFunction("f", "a", "b") yields
	 * javascript:(function() {var result =
	 * window.f('a','b');externalAndroid.resultReady('f',result);})(). With no arguments the loop
	 * is skipped and the call is window.f(). Arguments are inserted verbatim, so callers run free
	 * text through fixString first.
	 */
	private String prepareFunction(String methodName, String... arg){
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:(function() {");
		sb.append("var result = window.");
		sb.append(methodName);
		sb.append("(");
		for(int i = 0; i < arg.length; i++){
			sb.append('\'');
			sb.append(arg[i]);
			// The last argument gets only a closing quote, and each earlier one gets a closing
			// quote and a comma.
			if (i == arg.length - 1)
				sb.append('\'');
			else
				sb.append("',");
		}
		sb.append(");");
		sb.append("externalAndroid.resultReady('" + methodName + "',result);");
		sb.append("})()");
		return sb.toString();
	}
	
	/**
	 * Makes the same call as prepareFunction but drops the javascript: scheme and resultReady. The
	 * snippet evaluates to the function's return value, which is what evaluateJavascript hands to
	 * its callback.
	 */
	private String prepareDirectFunction(String methodName, String... arg){
		StringBuilder sb = new StringBuilder();
		sb.append("(function() {");
		sb.append("var result = window.");
		sb.append(methodName);
		sb.append("(");
		for(int i = 0; i < arg.length; i++){
			sb.append('\'');
			sb.append(arg[i]);
			if (i == arg.length - 1)
				sb.append('\'');
			else
				sb.append("',");
		}
		sb.append(");");
		sb.append("return result;");
		sb.append("})()");
		return sb.toString();
	}

	public void createMap(Guid id, String name){
		// The options reach the page as a JSON string literal, not an object, because every
		// argument is quoted.
		String options = "{ \"is2D\" : true, \"skipShadows\" : true }";
		name = fixString(name);
		String js = prepareFunction(DROPMIND_BACKEND_CORENEWMAP, options, id.toString(), name);
		mapWebView.load(js, null);
	}
	
	public void loadMap(Guid id, String name, String json){
		String options = "{ \"is2D\" : true, \"skipShadows\" : true }";
		name = fixString(name);
		String js = prepareFunction(DROPMIND_BACKEND_CORELOADMAP, options, id.toString(), name, json);
		mapWebView.load(js, null);
	}
	
	/**
	 * The flag travels as the string 'true' or 'false'. The result arrives later through
	 * resultReady, which routes it to MapViewController.onSaveJsonReady.
	 */
	public void saveMap(boolean close){
		String js = prepareFunction(DROPMIND_BACKEND_CORESAVEMAP, Boolean.toString(close));
		mapWebView.load(js, null);
	}
	
	/**
	 * Same request as saveMap, but the result reaches callback directly and does not pass through
	 * resultReady.
	 */
	public void saveMapDirect(boolean close, ValueCallback<String> callback){
		String js = prepareDirectFunction(DROPMIND_BACKEND_CORESAVEMAP, Boolean.toString(close));
		mapWebView.evaluateJavascript(js, callback);
	}
	
	public void undo(){
		String js = prepareFunction(DROPMIND_BACKEND_UNDO);
		mapWebView.load(js, null);
	}
	
	public void redo(){
		String js = prepareFunction(DROPMIND_BACKEND_REDO);
		mapWebView.load(js, null);
	}
	
	public void submitTextNameAndAddTopic(String name, TopicType topicType){
		name = fixString(name);
		String js = prepareFunction(DROPMIND_BACKEND_SUBMIT_TEXT_AND_ADD_TOPIC, name, topicType.getValue());
		mapWebView.load(js, null);
	}

	public void submitTextName(String name){
		name = fixString(name);
		String js = prepareFunction(DROPMIND_BACKEND_SUBMIT_TEXT, name);
		mapWebView.load(js, null);
	}
	
	public void deleteSelected(){
		String js = prepareFunction(DROPMIND_BACKEND_DELETE_SELECTED);
		mapWebView.load(js, null);
	}
	
	public void machinaQuit(){
		String js = prepareFunction(DROPMIND_BACKEND_MACHINAQUIT);
		mapWebView.load(js, null);
	}
	
	public void cutSelected(){
		String js = prepareFunction(DROPMIND_BACKEND_CUT_SELECTED);
		mapWebView.load(js, null);
	}
	
	public void copySelected(){
		String js = prepareFunction(DROPMIND_BACKEND_COPY_SELECTED);
		mapWebView.load(js, null);
	}
	
	public void pasteSelected(){
		String js = prepareFunction(DROPMIND_BACKEND_PASTE_SELECTED);
		mapWebView.load(js, null);
	}
	
	/**
	 * The result comes back through resultReady and goes to the callback registered with
	 * JsInterface.setOnExportReady.
	 */
	public void getMapAsImage(){
		String js = prepareFunction(DROPMIND_BACKEND_CORE_EXPORT, "image", "1920", "1080");
		mapWebView.load(js, null);
	}
	
	public void getMapAsText(){
		String js = prepareFunction(DROPMIND_BACKEND_CORE_EXPORT, "txt");
		mapWebView.load(js, null);
	}
	
	/**
	 * Doubles each backslash, then escapes each single quote, so the text stays inside one
	 * single-quoted JavaScript string. The order matters: escaping quotes first would let the
	 * backslash step double the backslashes just added. For example, it's\ becomes it\'s\\. A null
	 * text throws NullPointerException.
	 */
	private String fixString(String text)
	{
		text = text.replace("\\", "\\\\");
		text = text.replace("'", "\\'");
		
		return text;
	}
}
