/*
 * Hosts one mind map in an XWalkView page and connects it to Android features: action-bar
 * commands, topic text editing, sharing, subscription prompts and saving. A map arrives either as
 * an IMindQMapInfo parcel or as a ".dmmx" file from a VIEW intent. importData copies that file
 * into the maps directory under a unique name, and validateFile then checks its first bytes. If
 * both pass, MapViewController receives the map and the page at DEFAULT_URL is loaded. Saving runs
 * through saveMapToLocalStorage and controller.saveMap and ends in closeProgressDialogOnSave or
 * onSaveFailed, while saveIsActivated records which request (home, button or import) is pending so
 * the matching follow-up runs.
 */
package com.zalmelia.imindq;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelia.imindq.helper.KeyboardHelper;
import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.jsevaluator.MapViewController;
import com.zalmelia.imindq.jsevaluator.SaveMapType;
import com.zalmelia.imindq.jsevaluator.TopicType;
import com.zalmelia.imindq.model.business.IMindQMapInfo;
import com.zalmelia.imindq.model.business.SubscriptionType;
import com.zalmelia.imindq.util.IabHelper;
import com.zalmelia.imindq.util.PurchaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

public class MapViewActivity extends Activity {

	/**
	 * Request code for the share chooser; when its result comes back, onActivityResult schedules
	 * controller.cleanMapAsFile.
	 */
	private static final int  REQUEST_SHARE_DATA = 2222;
	/**
	 * Page loaded into the web view for every map, on first open and after each import. setMapInfo
	 * is always called on the controller before this page loads.
	 */
	private static final String DEFAULT_URL      = "file:///android_asset/Views/html/MindMap.html";
	/**
	 * Web view
	 */
	private XWalkView wbView;
	/**
	 * Map info
	 */
	private IMindQMapInfo map;
	/**
	 * Map Controller
	 */
	private MapViewController controller;
	/**
	 * Progress Dialog
	 */
	private ProgressDialog progressDialog;
	/**
	 * Is Save activated
	 */
	private SaveMapType saveIsActivated;
	/**
	 * Iab helper for subscription and purchases
	 */
	private IabHelper mHelper;
	
	/**
	 * The ChangeTopicDialog last opened. It is kept so that a new edit request can refill its text
	 * field instead of stacking a second dialog.
	 */
	private DialogFragment dialog = null;
	/**
	 * Validation for file
	 */
	private boolean isFileSupported = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the action bar and the map fragment are looked up further
        // down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Spinner shown while the map loads. closeProgressDialogOnLoad dismisses whichever
        // progressDialog is current at that moment.
        progressDialog = createProgressDialog(true,this, null, R.string.load_map_progress_message,
        		null, false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        
        // Intent data means a file was opened from outside. Without data, the map comes from the
        // "imindq_map" extra, and a map with no path skips the byte check.
        if (getIntent().getData() != null)
        {
        	if (!importData())
        	{
        		// An import that is rejected leaves isFileSupported false, so none of the web view
        		// setup below runs.
        		DialogFragment dialog = new CorruptedOrNotSupportedDialogFragment();
        	    dialog.show(getFragmentManager(), "dialog");

        	    isFileSupported = false;
        	}
        	else
        	{
        		validateFile();
        	}
        }
        else
        {
        	map = getIntent().getParcelableExtra("imindq_map");
    		if (map.getPath() != null)
    		{
    			validateFile();
    		}
        }
        
        // setup runs only when the import or the byte check accepted the map; otherwise the
        // corrupted-file dialog is the only thing left to act on.
        if (isFileSupported)
        {
        	//start iab helper for purchases and subscription
        	PurchaseHelper.start(this);

    		// mHelper is stored so onActivityResult can pass purchase results to it.
    		mHelper = IabHelper.getInstance(this);

    		XWalkViewFragment webViewFragment = (XWalkViewFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
    		wbView = webViewFragment.getWebView();
    		
            try {
                // getBridge is not public on XWalkView, so it is reached by reflection to get the
                // settings object. Any failure here is logged and the default user agent stays in
                // place.
                Method getBridge = XWalkView.class.getDeclaredMethod("getBridge");
                getBridge.setAccessible(true);

                XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) getBridge.invoke(wbView);
                XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();

                System.out.println(xWalkSettings.getUserAgentString());
                // Removes "Mobile" from the user agent the page reports; for example "... Mobile
                // Safari/537.36" becomes "...  Safari/537.36".
                String userAgentString = xWalkSettings.getUserAgentString().replace("Mobile","");
                xWalkSettings.setUserAgentString(userAgentString);
            } catch (Exception e) {
                Log.d("UserAgent", e.getMessage());
            }
            
            // The controller drives the page through wbView and calls back into this activity, so
            // it has to exist before the page is loaded.
            controller = new MapViewController(this, wbView);
                        
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(R.color.transparent);
            getActionBar().setTitle(map.getName());
            
            controller.setMapInfo(map);
            
            // Remote debugging is enabled for debuggable builds only, before the map page loads.
            XWalkPreferences.setValue("remote-debugging",
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            wbView.load(DEFAULT_URL, null);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Saves on pause only for a subscriber who still has a save request pending.
		// saveIsActivated is set by the subscribe button and cleared once a save completes or
		// fails.
		if ((PurchaseHelper.mSubscribedMonthlyToPremium || PurchaseHelper.mSubscribedYearlyToPremium)
				&& (saveIsActivated != null))
		{
			saveMapToLocalStorage();
		}
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// For non-subscribers this opens the save prompt; for subscribers it starts the save at
		// once. The import that follows reads getIntent(), and the new intent is stored below for
		// that purpose.
		saveCurrentMapAndOpenSelected();
		
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		System.out.println("onActivityResultWEb--"+mHelper);
		// Pass on the activity result to the helper for handling
		if (10001 == requestCode)
		{
			// Request code 10001 goes to the IabHelper. When the helper accepts the result, the
			// pending save runs right away.
			Log.d("iMindQ", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

			if (mHelper == null)
			{
				return;
			}

			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
			else 
			{
				saveMapToLocalStorage();
			}
		}
		else if (requestCode == REQUEST_SHARE_DATA)
		{
			// Two seconds after the share chooser returns, the controller is told to clean up the
			// file it made for sharing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					controller.cleanMapAsFile();
				}
			}, 2000);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map_web_view, menu);
		
		return true;
	}
	
	@Override
    public void onBackPressed() {
		// Leaving always goes through the save path; goHome is what finally closes the screen.
		saveCurrentMapAndGoHome();		
    }
	
	public void goHome()
	{
		// Calls the base back handling directly, so it skips the save prompt that onBackPressed
		// shows; callers use it after a save or discard.
		super.onBackPressed();
	}
	
	private void saveCurrentMapAndGoHome()
	{
		// A non-subscriber sees the subscription prompt tagged SAVE_ON_HOME in place of a save. A
		// subscriber saves directly, and closeProgressDialogOnSave then leaves the screen.
		if (!PurchaseHelper.mSubscribedMonthlyToPremium && !PurchaseHelper.mSubscribedYearlyToPremium)
		{
			final SuggestionSaveMapDialog dialog = new SuggestionSaveMapDialog();
			Bundle args = new Bundle();
			args.putParcelable("save_map_type", SaveMapType.SAVE_ON_HOME);
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "dialog");
			
			// DialogFragment.show only commits a fragment transaction, so getDialog is still empty
			// at this point. The 100 ms post gives the dialog time to exist before its three
			// buttons get the app background.
			new Handler().postDelayed(
			    new Runnable() {
			        @Override
			        public void run() {
			        	((AlertDialog) dialog.getDialog())
				    	.getButton(AlertDialog.BUTTON_NEGATIVE)
				    	.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			        	((AlertDialog) dialog.getDialog())
						.getButton(AlertDialog.BUTTON_POSITIVE)
						.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			        	((AlertDialog) dialog.getDialog())
						.getButton(AlertDialog.BUTTON_NEUTRAL)
						.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			    } 
			}, 100);
		}
		else
		{
			saveIsActivated = SaveMapType.SAVE_ON_HOME;
			saveMapToLocalStorage();
		}
	}
	
	/**
	 * Same flow as saveCurrentMapAndGoHome, but tagged SAVE_ON_BUTTON, so the screen stays open
	 * after the save.
	 */
	private void saveCurrentMap()
	{
		if (!PurchaseHelper.mSubscribedMonthlyToPremium && !PurchaseHelper.mSubscribedYearlyToPremium)
		{
			final SuggestionSaveMapDialog dialog = new SuggestionSaveMapDialog();
			Bundle args = new Bundle();
			args.putParcelable("save_map_type", SaveMapType.SAVE_ON_BUTTON);
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "dialog");
			
			new Handler().postDelayed(
				    new Runnable() {
				        @Override
				        public void run() {
				        	((AlertDialog) dialog.getDialog())
					    	.getButton(AlertDialog.BUTTON_NEGATIVE)
					    	.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
				        	((AlertDialog) dialog.getDialog())
							.getButton(AlertDialog.BUTTON_POSITIVE)
							.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
				        	((AlertDialog) dialog.getDialog())
							.getButton(AlertDialog.BUTTON_NEUTRAL)
							.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
				        	
				    } 
				}, 100);
		}
		else
		{
			saveIsActivated = SaveMapType.SAVE_ON_BUTTON;
			saveMapToLocalStorage();
		}
	}
	
	/**
	 * Same flow tagged SAVE_ON_IMPORT. After the save, or after the user skips it, the data of the
	 * current intent is imported and loaded.
	 */
	private void saveCurrentMapAndOpenSelected()
	{
		if (!PurchaseHelper.mSubscribedMonthlyToPremium && !PurchaseHelper.mSubscribedYearlyToPremium)
		{
			final SuggestionSaveMapDialog dialog = new SuggestionSaveMapDialog();
			Bundle args = new Bundle();
			args.putParcelable("save_map_type", SaveMapType.SAVE_ON_IMPORT);
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "dialog");
			
			 new Handler().postDelayed(new Runnable()
			    {
			        @Override
			        public void run() {
			        	((AlertDialog) dialog.getDialog())
				    	.getButton(AlertDialog.BUTTON_NEGATIVE)
				    	.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			        	((AlertDialog) dialog.getDialog())
						.getButton(AlertDialog.BUTTON_POSITIVE)
						.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			        	((AlertDialog) dialog.getDialog())
						.getButton(AlertDialog.BUTTON_NEUTRAL)
						.setBackground(getResources().getDrawable(R.drawable.btn_background_imindq));
			        	
				    } 
				}, 100);
		}
		else
		{
			saveIsActivated = SaveMapType.SAVE_ON_IMPORT;
			saveMapToLocalStorage();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId())
		{
		case android.R.id.home:
			// Home goes through onBackPressed so that the save prompt still runs.
			onBackPressed();
			break;
		case R.id.action_delete:
			controller.deleteSelected();
			break;
		case R.id.action_undo:
			controller.undoMap();
			break;
		case R.id.action_redo:
			controller.redoMap();
			break;
		case R.id.action_save:
			saveCurrentMap();
			break;
		case R.id.action_cut:
			controller.cutSelected();
			break;
		case R.id.action_copy:
			controller.copySelected();
			break;
		case R.id.action_paste:
			controller.pasteSelected();
			break;
		case R.id.share_as_image:
			controller.getMapAsImage();
			break;
		case R.id.share_as_text:
			controller.getMapAsText();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		// Only unknown items reach the base class; every listed action counts as handled.
		return handled;
	}
	
	public void onTopicLinkClick(String url) 
	{
		try {
			// Opens a topic link in any app that handles VIEW for that URI. When no app matches,
			// the click is logged and nothing else happens.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(myIntent);
		}
		catch (ActivityNotFoundException e)
		{
			Log.d("Topic Link", e.getMessage());
		}
	}
	
	public void share(File file)
	{
		if (file != null)
		{
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The send intent is typed as mail, while the extra intents added below offer every
			// app able to view the file's own type.
			shareIntent.setType("message/rfc822");
			String recipient = "";
			String subject = "Sharing " + file.getName();
			String message = "";
			Uri uri = Uri.fromFile(file);

	        Intent intentView = new Intent(Intent.ACTION_VIEW);
	        String mime = "*/*";
	    	MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
	    	//Check extension
	    	if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())))
	    	{
	    		//Get type from uri
	    		mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
	    	}
	        intentView.setDataAndType(uri, mime);
	        final PackageManager pm = getPackageManager();
	        List<ResolveInfo> resInfo = pm.queryIntentActivities(intentView, 0);

	        // Now create and initialize the intents you wish to include and
	        // add them to the intent array.
	        Intent[] extraIntents = new Intent[resInfo.size()];
	        
	        // Each app that can view the file is offered as an explicit ACTION_EDIT intent with
	        // its own label and icon, so the chooser lists it beside the mail targets.
	        for (int i = 0; i < resInfo.size(); i++) {
	            // Extract the label, append it, and repackage it in a LabeledIntent
	            ResolveInfo ri = resInfo.get(i);
	            String packageName = ri.activityInfo.packageName;
	            
	            Intent e = new Intent();
	            e.setComponent(new ComponentName(packageName, ri.activityInfo.name));
	            e.setAction(Intent.ACTION_EDIT);
	            e.setDataAndType(uri, mime);
	        
	            CharSequence label = TextUtils.concat(ri.loadLabel(pm));

	            extraIntents[i] = new LabeledIntent(e, packageName, label, ri.icon);
	        }

	        // Initialize the Intent with the EMAIL action
	        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
	        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

	        // Now create the chooser and add in the list of intents we built above.
	        Intent chooserIntent = Intent.createChooser(shareIntent, "Share Map as file...");
	        
	        // Add the EXTRA_INITIAL_INTENTS to hold our array of intents
	        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

	        // Started for a result so that onActivityResult can clean up the shared file
	        // afterwards.
	        startActivityForResult(chooserIntent, REQUEST_SHARE_DATA);
		}
	}
	
	public void doCloseKeyboard()
	{
		KeyboardHelper.hideKeyboard(wbView);
	}
	
	/**
	 * A fresh dialog replaces progressDialog, and the bar jumps to 50 of 100 before the controller
	 * saves. closeProgressDialogOnSave or onSaveFailed closes this same dialog.
	 */
	private void saveMapToLocalStorage()
	{
		 progressDialog = createProgressDialog(
	                true,this, null, R.string.storage_save_progress_message, null, false);
		 progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
	     progressDialog.show();
	     
	     setProgressDialogValue(1, 100);
	     setProgressDialogValue(50, 100);
		 
	     controller.saveMap();		 
	}
	
	/**
	 * Expects saveIsActivated to have been set by the request that started the save. HOME closes
	 * the dialog and leaves; BUTTON only closes it. IMPORT keeps it open as the loading spinner
	 * for the next map.
	 */
	public void closeProgressDialogOnSave()
	{
		setProgressDialogValue(100, 100);
		switch (saveIsActivated)
		{
		case SAVE_ON_HOME:
			progressDialog.cancel();
			goHome();
			break;
		case SAVE_ON_BUTTON:
			progressDialog.cancel();
			break;
		case SAVE_ON_IMPORT:
		{
			// After 50 ms the still-open dialog is relabelled as loading. After 100 ms the new
			// intent's data is imported and validated and, if accepted, the page reloads with it.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					progressDialog.setMessage(getString(R.string.load_map_progress_message));
				}
			}, 50);
			
			
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					if (getIntent().getData() != null)
			        {
			        	if (!importData())
			        	{
			        		DialogFragment cdialog = new CorruptedOrNotSupportedDialogFragment();
			        	    cdialog.show(getFragmentManager(), "dialog");

			        	    isFileSupported = false;
			        	}
			        	else
			        	{
			        		validateFile();
			        	}
			        
				        if (isFileSupported)
				        {	                
					        getActionBar().setTitle(map.getName());
				            
				            controller.setMapInfo(map);
				            wbView.load(DEFAULT_URL, null);
				        }
				        else
				        {
				        	closeProgressDialogOnLoad();
				        }
			        }
			        else
			        {
			        	closeProgressDialogOnLoad();
			        }
				}
			}, 100);
		}
		// The IMPORT case has no break of its own and falls into this default, which only breaks.
		default:
			break;
		}
		
		// Cleared right away, before the posted import work runs, so a pause during loading does
		// not save again.
		saveIsActivated = null;
	}
	
	/**
	 * Closes the save progress and stays on the map, so that a map that could not be written is
	 * neither left nor taken for saved.
	 */
	public void onSaveFailed()
	{
		progressDialog.cancel();
		saveIsActivated = null;
		Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
	}
	
	public void setProgressDialogValue(int number, int max)
    {
		if (progressDialog != null)
		{
			progressDialog.setIndeterminate(false);
	        progressDialog.setMax(max);
	        // Clamps the value to the maximum; for example (150, 100) shows 100.
	        progressDialog.setProgress(Math.min(number, max));
		}
    }
	
	/**
	 * Builds a dialog that cannot be cancelled by back or by touch, so it stays until code closes
	 * it. spinner picks spinner or horizontal style, and formatArgs are filled into the message
	 * string.
	 */
	private static ProgressDialog createProgressDialog(
            boolean spinner,Context context, Integer title, Integer messageId, Integer icDialogInfo,
            boolean indeterminate, Object... formatArgs) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (icDialogInfo != null) {
            progressDialog.setIcon(icDialogInfo);
        }

        progressDialog.setIndeterminate(indeterminate);

        if (messageId != null) {
            progressDialog.setMessage(context.getString(messageId, formatArgs));
        }

        progressDialog.setProgressStyle(
                spinner ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        
        if (title != null) {
            progressDialog.setTitle(title);
        }

        return progressDialog;
    }
	
	public void openChangeTopicTextDialog(double x, double y, String topicCurrentText)
	{
		// When an edit dialog is already showing, only its text is replaced and selected, so
		// repeated requests reuse one dialog.
		if (dialog != null && dialog.getDialog() != null)
		{
		 	EditText topic = (EditText) dialog.getDialog().findViewById(R.id.topic);
	        topic.setText(topicCurrentText);
	        topic.selectAll();
		}
		else
		{
	        dialog = new ChangeTopicDialog();
			// STYLE_NO_FRAME together with the full-screen theme lets the window settings in
			// onCreateDialog decide its placement.
			dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
			Bundle args = new Bundle();
			args.putString("imindq_topic_name", topicCurrentText);
			dialog.setArguments(args);
	        dialog.show(getFragmentManager(), "dialog");	       
		}
	}
	
	public void closeProgressDialogOnLoad()
	{
		progressDialog.dismiss();
	}
	
	@SuppressLint("ValidFragment")
	public class ChangeTopicDialog extends DialogFragment
	{
		/**
		 * Set in onCreateDialog. It stays null if the dialog is dismissed before it was built, and
		 * onDismiss then submits an empty string.
		 */
		private EditText topic = null;
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			
			// Any dismissal, including a touch outside, submits the current text to the map.
			String topicText = String.valueOf(topic != null ? topic.getText() : "");
	        handleSubmitTextName(topicText);
	        
			super.onDismiss(dialog);
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			final String topicName = getArguments().getString("imindq_topic_name");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View changeTopicDialogView = getActivity().getLayoutInflater().inflate(
					R.layout.change_topic_dialog, null);
			topic = (EditText) changeTopicDialogView.findViewById(R.id.topic);
			topic.setImeActionLabel( getString(R.string.change), EditorInfo.IME_ACTION_DONE );
			topic.setText(topicName);
			topic.selectAll();
			
			InputFilter filter = new InputFilter() { 
				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {
					// Rejects the whole inserted chunk ("") when any character is neither a letter
					// nor a digit and lies outside codes 32 to 127. "é" passes as a letter, "!"
					// (33) passes, while a tab (9) or "€" blocks the chunk. Returning null keeps
					// the input as typed.
					for (int i = start; i < end; i++) { 
			            if (!Character.isLetter(source.charAt(i)) 
	            				&& !Character.isDigit(source.charAt(i))
	            				&& (source.charAt(i) < 32 || source.charAt(i) > 127)) { 
			                return ""; 
			            } 
			        }
					
					return null;
				}
			}; 
			topic.setFilters(new InputFilter[] { filter });
			
			ImageView add_child = (ImageView) changeTopicDialogView.findViewById(R.id.add_child);
			ImageView add_sibling = (ImageView) changeTopicDialogView.findViewById(R.id.add_sibling);
			
	        add_child.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) {
	            	// Submits the text and asks the controller to add a child topic; the dialog
	            	// stays open for the new topic's text.
	            	String topicText = String.valueOf(topic.getText());
	                handleSubmitTextNameAndAddTopic(topicText, TopicType.CHILD);
	                topic.setImeOptions( EditorInfo.IME_ACTION_DONE );
					topic.setImeActionLabel( getString(R.string.change), EditorInfo.IME_ACTION_DONE );
	            }
            });
	        
	        add_sibling.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) {
	            	String topicText = String.valueOf(topic.getText());
	                handleSubmitTextNameAndAddTopic(topicText, TopicType.SIBLING);
	            }
            });
	        
	        topic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        // Done submits the text and closes the dialog, and the dismissal runs
			        // onDismiss too.
			        if( actionId == EditorInfo.IME_ACTION_DONE ) {
		            	String topicText = String.valueOf(topic.getText());
		                handleSubmitTextName(topicText);
		                dismiss();
			            return true;
			        }
			        return false;
				}
			});
	        
	        Rect displayRectangle = new Rect();
	        Window window = getActivity().getWindow();
	        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	        // Asks for twice the visible frame width, so the view fills the window width it is
	        // given.
	        changeTopicDialogView.setMinimumWidth((int)(displayRectangle.width() * 2f ));
	        
			builder.setView(changeTopicDialogView);
		
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			
			// Keeps the keyboard shown while the dialog is open.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			
			Window dWindow = dialog.getWindow();
			dWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams wlp = dWindow.getAttributes();
		   // Pins the dialog to the bottom edge across the full width, without dimming the map, so
		   // the map stays visible while the text is edited.
		   wlp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
		   wlp.horizontalMargin = 0;
		   wlp.dimAmount   = 0.0f;
		   wlp.y = -10;
		   wlp.x = -50;
			
			return dialog;
		}			
	}
	
	@SuppressLint("ValidFragment")
	public class CorruptedOrNotSupportedDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    builder.setMessage(R.string.corrupted_or_not_supported)
		           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                   // Dismisses first, then leaves the screen after 100 ms without saving,
		                   // since there is no usable map to keep.
		                   CorruptedOrNotSupportedDialogFragment.this.dismiss();
		                   
		                   new Handler().postDelayed(new Runnable()
		                   {
		                       @Override
		                       public void run() {
		                    	   goHome();		   
		                       }
		                   }, 100);
		               }
		           });
		    
		    return builder.create();
		}
	}
	
	@SuppressLint("ValidFragment")
	public class SuggestionSaveMapDialog extends DialogFragment {
		
		/**
		 * Plan chosen in the radio group. The subscribe button reads it to decide which purchase
		 * to start.
		 */
		private SubscriptionType subscriptionType;
		
	 	@Override
		 public Dialog onCreateDialog(Bundle savedInstanceState) {
		   
		   final SaveMapType suggestionType = getArguments().getParcelable("save_map_type");
	       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Get the layout inflater
		   View subscribeDialogView = getActivity().getLayoutInflater().inflate(
					R.layout.subscribe_dialog, null);
			
			TextView titleDialog = (TextView) subscribeDialogView.findViewById(R.id.item_title);
			TextView description = (TextView) subscribeDialogView.findViewById(R.id.description);
			
			
			String titleString;
			String messageString;
			int negativeButtonName;
			
			// The request tag chooses the title, the message and the label of the negative button:
			// Discard when leaving, Cancel for the save button, OK for an import.
			switch (suggestionType)
			{
				case SAVE_ON_HOME:
					titleString = getString(R.string.save_notification);
		    	   	messageString = getString(R.string.data_lost_subscribe_massage);
		    	   	negativeButtonName = R.string.discard;
		    	   break;
				case SAVE_ON_BUTTON:
					titleString = getString(R.string.notification);
		    	   	messageString = getString(R.string.save_functionality_subscribe_massage);
		    	   	negativeButtonName = android.R.string.cancel;
		    	   break;
				case SAVE_ON_IMPORT:
					titleString = getString(R.string.save_notification);
					messageString = getString(R.string.changes_lost_subscribe_massage);
		    	   	negativeButtonName = android.R.string.ok;				
					break;
				default:
					titleString = getString(R.string.notification);
					messageString = "";
					negativeButtonName = android.R.string.cancel;
					break;	
			}
			
			titleDialog.setText(titleString);
	 	    description.setText(messageString);
	 	    RadioGroup radioGroup = (RadioGroup) subscribeDialogView.findViewById(R.id.radio_group_subscription);
	 	    
	 	   //set default Check
	   	   radioGroup.check(
					 ((!PurchaseHelper.mSubscribedYearlyToPremium) && (!PurchaseHelper.mSubscribedMonthlyToPremium)) ?
					 R.id.radio_yearly :
					 ((!PurchaseHelper.mSubscribedYearlyToPremium)) ?
					 R.id.radio_yearly :
					 R.id.radio_monthly
			);
	   	   
	   	   // Yearly is preselected unless the user already has yearly, then monthly. For example
	   	   // no plan gives yearly, monthly only gives yearly, and yearly gives monthly. The radio
	   	   // check above follows the same rule.
	   	   subscriptionType = ((!PurchaseHelper.mSubscribedYearlyToPremium) && (!PurchaseHelper.mSubscribedMonthlyToPremium)) ?
	   			   				SubscriptionType.YEARLY :
					 			((!PurchaseHelper.mSubscribedYearlyToPremium)) ?
					 				SubscriptionType.YEARLY :
					 					SubscriptionType.MONTHLY;
	   	   
	 	   radioGroup.setOnCheckedChangeListener(
	 			   new RadioGroup.OnCheckedChangeListener() {			
	 					@Override
	 					public void onCheckedChanged(RadioGroup group, int checkedId) {
	 						switch (checkedId)
	 						{
	 						   	case R.id.radio_yearly:
	 						   		subscriptionType = SubscriptionType.YEARLY;
	 						   		break;
	 						   	case R.id.radio_monthly:
	 						   		subscriptionType = SubscriptionType.MONTHLY;
	 						   		break;
	 						}
	 					}
	 		 }       	   
	 	   );
	 	   
	 	   builder.setView(subscribeDialogView)
		           .setPositiveButton(R.string.subscribe, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   
		            	   // Records which save is pending before the purchase starts.
		            	   // onActivityResult saves once the helper takes the purchase result, and
		            	   // closeProgressDialogOnSave then runs this request's follow-up.
		            	   switch (suggestionType)
		            	   {
		            	   		case SAVE_ON_HOME:
		            	   			saveIsActivated = SaveMapType.SAVE_ON_HOME;
		            	   			break;
		            	   		case SAVE_ON_BUTTON:
		            	   			saveIsActivated = SaveMapType.SAVE_ON_BUTTON;
		            	   			break;
		            	   		case SAVE_ON_IMPORT:
		            	   			saveIsActivated = SaveMapType.SAVE_ON_IMPORT;
		            	   			break;
		            	   		default:
		            	   			saveIsActivated = null;
		            	   			break;
		            	   }
		            	   
		            	   switch (subscriptionType)
		            	   {
		            	   		// A purchase starts only for a plan the user does not already
		            	   		// hold.
		            	   		case YEARLY:
		            	   			if (!PurchaseHelper.mSubscribedYearlyToPremium)
		            	   			{
		            	   				PurchaseHelper.subscribeYearlyToPremium();
		            	   			}
		            	   			break;
		            	   		case MONTHLY:
		            	   			if (!PurchaseHelper.mSubscribedMonthlyToPremium)
		            	   			{
		            	   				PurchaseHelper.subscribeMonthlyToPremium();
		            	   			}
		            	   			break;
		            	   }
		            	   
		               }
		           })
		           .setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	 switch (suggestionType)
		            	 {
	     	            	case SAVE_ON_HOME:
	     	            		// Discard leaves without saving.
	     	            		MapViewActivity activity = (MapViewActivity) getActivity();
	     	                	activity.goHome();						    						    
	     	 	                break;
	     	            	case SAVE_ON_BUTTON:
	     	                   SuggestionSaveMapDialog.this.dismiss();
	     	                   break;
	     	                case SAVE_ON_IMPORT:
	     	                	
	     	                	// Skipping the save on import: after 50 ms a new loading spinner
	     	                	// is shown, and after 100 ms the current intent's data is imported
	     	                	// and loaded, or the spinner is closed on failure or when there is
	     	                	// no data.
	     	                	new Handler().postDelayed(new Runnable()
	     	                	{
	     	                	    @Override
	     	                	    public void run() {
	     	                	    	progressDialog = createProgressDialog(true,MapViewActivity.this, null, R.string.load_map_progress_message, null, false);
	     	               	        	progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
	     	               	        	progressDialog.show();
	     	                	    }
	     	                	}, 50);
	     	                	
	     	                	new Handler().postDelayed(new Runnable()
	     	                	{
	     	                	    @Override
	     	                	    public void run() {
	     	                	    	if (getIntent().getData() != null)
	     	    	    	        {
	     	    	    	        	if (!importData())
	     	    	    	        	{
	     	    	    	        		DialogFragment cdialog = new CorruptedOrNotSupportedDialogFragment();
	     	    	    	        	    cdialog.show(getFragmentManager(), "dialog");

	     	    	    	        	    isFileSupported = false;
	     	    	    	        	}
	     	    	    	        	else
	     	    	    	        	{
	     	    	    	        		validateFile();
	     	    	    	        	}
	     	    	    	        
	     	    	    	        	if (isFileSupported)
	     	    	    	        	{	                
	     	    	    		        	getActionBar().setTitle(map.getName());
	     	    	    	            
	     	    	    	            	controller.setMapInfo(map);
	     	    	    	            	wbView.load(DEFAULT_URL, null);
	     	    	    	        	}
	     	    	    	        	else
	     	    	    	        	{
	     	    	    	        		closeProgressDialogOnLoad();
	     	    	    	        	}
	     	    	    	        }
	     	    	    	        else
	     	    	    	        {
	     	    	    	        	closeProgressDialogOnLoad();
	     	    	    	        }
	     	                	    }
	     	                	}, 100);
	     	                   
	     	                   break;
		            	 }
		               }
		           });      
		  
		    // Create the AlertDialog object and return it
		    return builder.create();
		}		
	}

	
	/**
	 * Sends the edited topic text to the page through the controller.
	 */
	private void handleSubmitTextName(String topicText) {
    	controller.submitTextName(topicText);
    }
	
	private void handleSubmitTextNameAndAddTopic(String topicText, TopicType topicType) {
    	controller.submitTextNameAndAddTopic(topicText, topicType);
    }

	
	//IMPORT logic
	private boolean importData() {
		
		// Only RESULT_OK makes the method return true; both other codes return false.
		final int RESULT_FAILED = 0;
		final int RESULT_OK = 1;
		final int RESULT_CANCELED = 2;
		
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri uri = intent.getData();
		int result = RESULT_FAILED;
		
		// Only VIEW intents are imported; any other action returns false without touching map.
		if (action.compareTo(Intent.ACTION_VIEW)==0)
        {
            String scheme = uri.getScheme();
            ContentResolver resolver = getContentResolver();
            
            try {
            	// Content URIs take their name from the provider's display name, and a nameless
            	// one is saved as the untitled string with ".dmmx".
            	if (scheme.compareTo(ContentResolver.SCHEME_CONTENT)==0)
	            {	                
	                String name = getContentName(resolver, uri);

	                String fileName, extension;
	                if (name != null)
	                {
	                	// A name without a dot has no .dmmx extension.
	                	if (name.lastIndexOf('.') < 0)
	                	{
	                		return false;
	                	}
	                	// Splits at the last dot, so "Trip.plan.dmmx" gives name "Trip.plan" and
	                	// extension ".dmmx". The extension check is case sensitive, so ".DMMX" is
	                	// rejected.
	                	fileName = name.substring(0, name.lastIndexOf('.'));
						extension = name.substring(name.lastIndexOf('.'));
		            }
		            else
		            {
		            	fileName = getString(R.string.untitled);
		            	extension = ".dmmx";
		            }
	                
	                if (!".dmmx".equals(extension))
	                {
	                	return false;
	                }
	                
	           		// An empty list makes getValidName read the maps directory itself; the result
	           		// gets a "(n)" suffix when that name is already taken.
	           		fileName = getValidName(new ArrayList<String>(), fileName, fileName, 0) + extension;

			        Log.v("tag", "Content intent detected: " + action + " : " + intent.getDataString() + " : " + intent.getType() + " : " + fileName);	            
	                File mapsDirectory = StorageHelper.getMapsDirectory();	                
	                File dmmxFile = new File(mapsDirectory, fileName);
	                // Rejects a name that would resolve outside the maps directory, for example
	                // one holding "../".
	                if (!isInsideDirectory(mapsDirectory, dmmxFile))
	                {
	                	return false;
	                }
			        InputStream input = resolver.openInputStream(uri);
	                
	                // Copies the content into the maps directory; map then describes that copy,
	                // not the original URI.
	                inputStreamToFile(input, dmmxFile);
	                
	                map = DataLoader.readFileInfo(dmmxFile);
	            }
            	else if (scheme.compareTo(ContentResolver.SCHEME_FILE)==0)
            	{
            		// File URIs use the last path segment as the name and go through the same
            		// checks as content URIs.
            		String name = uri.getLastPathSegment();
            		
            		// As in the content branch, a name without a dot is not a map.
            		if (name.lastIndexOf('.') < 0)
            		{
            			return false;
            		}
            		String fileName = name.substring(0, name.lastIndexOf('.'));
					String extension = name.substring(name.lastIndexOf('.'));
					
					if (!".dmmx".equals(extension))
	                {
	                	return false;
	                }
					
					fileName = getValidName(new ArrayList<String>(), fileName, fileName, 0) + extension;
	            	
			        Log.v("tag", "File intent detected: " + action + " : " + intent.getDataString() + " : " + intent.getType() + " : " + fileName);	            
	                File mapsDirectory = StorageHelper.getMapsDirectory();	                
	                File dmmxFile = new File(mapsDirectory, fileName);
	                if (!isInsideDirectory(mapsDirectory, dmmxFile))
	                {
	                	return false;
	                }
			        InputStream input = resolver.openInputStream(uri);
	                
	                inputStreamToFile(input, dmmxFile);
	                
	                map = DataLoader.readFileInfo(dmmxFile);
            	}
            	else if (scheme.compareTo("http")==0)
            	{
            		//TODO http
            		return false;
            	}
            	else if (scheme.compareTo("ftp")==0)
            	{
            		//TODO ftp
            		return false;
            	}
            	else
            	{
            		// No other scheme is imported, so map is not reassigned.
            		return false;
            	}

            	result =  RESULT_OK;
			
			} catch (IOException e) {
				// An IOException from opening the stream, from the path check or from copying
				// yields false.
				result =  RESULT_CANCELED;
				Log.d("iMindQ", "IOException: " + e);
			}
            
            // Only IOException is caught here; other exceptions propagate to the caller.
            return result ==  RESULT_OK ? true : false;
        }
       
        return false;
		
	}
	
	/**
	 * Reads the OpenableColumns.DISPLAY_NAME column of the first row. Returns null when there is no
	 * cursor, no row or no such column.
	 */
	private String getContentName(ContentResolver resolver, Uri uri){
	    Cursor cursor = resolver.query(uri, null, null, null, null);
	    if (cursor == null) {
	        return null;
	    }
	    try {
	        // Reads the column only after moving to the first row; an empty cursor gives -1, and
	        // so null.
	        int nameIndex = cursor.moveToFirst() ? cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) : -1;
	        if (nameIndex >= 0) {
	            return cursor.getString(nameIndex);
	        } else {
	            return null;
	        }
	    } finally {
	        cursor.close();
	    }
	}
	
    /**
     * Finds a name not yet used by a ".dmmx" file in the maps directory, comparing without case.
     * With "Plan" and "Plan(1)" present, "Plan" matches at iter 0, then "Plan(1)" matches at iter
     * 1, "Plan(2)" is free, and the result is "Plan(2)".
     */
    private String getValidName(List<String> fileNames, String originalName, String result, int iter) {

        // An empty list is read from disk, so this can happen on every call when the directory
        // holds no maps; that costs a listing but leads to no recursion.
        if (fileNames == null  || fileNames.isEmpty()) 
        {
        	fileNames = new ArrayList<String>();
            File file = StorageHelper.getMapsDirectory();
            File[] files = file.listFiles();

            if (files != null)
            {
                for (File f : files) {
                    if (f.isDirectory()) continue;
                    if (f.getName().endsWith(".dmmx")) {
                        String fileName = f.getName();
                        // Cuts at the first ".dmmx", so "a.dmmx.dmmx" is listed as "a".
                        fileName = fileName.substring(0, fileName.indexOf(".dmmx"));
                        fileNames.add(fileName);
                    }
                }
            }
        }

        for (String fileName : fileNames) 
        {
            if (fileName.toLowerCase().equals(result.toLowerCase())) {
                int i = iter + 1;
                // Each retry builds on originalName, so suffixes are never stacked like
                // "Plan(1)(2)".
                return getValidName(fileNames, originalName, originalName + "(" + i + ")", i);
            }
        }
        
        // iter is the count that first gave a free name; 0 keeps the name as it was.
        if (iter != 0)
        {
            originalName += "(" + iter + ")";
        }

        return originalName;
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * added separator stops "/maps2/x" from counting as inside "/maps".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Copies the stream to the file in 1 KB chunks, overwriting any existing file, and closes
     * both streams. An error is logged and thrown on, so the import fails; a partial file may
     * remain.
     */
    private void inputStreamToFile(InputStream in, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "InputStreamToFile exception: " + e.getMessage());
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }
    
    private void validateFile()
    {
    	// Reads the start of the stored map file to check its format.
    	InputStream inputStream = StorageHelper.getInputStreamFromMapInfo(map);
		
		// mark(2) lets the first two bytes be read again by code that resets the stream.
		inputStream.mark(2);
		byte[] firstBytes = DataLoader.getBytesFromInputStream(inputStream);
		
		// maps are zip archives, which start with "PK"
		if (firstBytes.length > 1 && firstBytes[0] == 0x50 && firstBytes[1] == 0x4B)
		{
			isFileSupported = true;
		}
		else
		{
			// On failure the corrupted-file dialog is shown, and isFileSupported stays false for
			// the caller to skip the page load.
			DialogFragment dialog = new CorruptedOrNotSupportedDialogFragment();
		    dialog.show(getFragmentManager(), "dialog");
		    
		    isFileSupported = false;
		}
    }
}
