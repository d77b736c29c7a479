/*
 * Shows the maps from the host MainActivity in a list and turns taps and long presses into map
 * actions. A tap opens the map in MapViewActivity. A long press opens a contextual action bar
 * whose share, delete, rename and open items act on the row it was started for. Rename and delete
 * run through dialog fragments that change the .dmmx file on disk and then report back to this
 * fragment's onActivityResult with request code 1. That method refreshes the adapter and the
 * navigation drawer. A static row index keeps a pending action bar alive across view rebuilds, and
 * onDestroyActionMode and the click handlers reset it to -1.
 */
package com.zalmelia.imindq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.imindq.adapter.MapAdapter;
import com.zalmelia.imindq.helper.KeyboardHelper;
import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.model.business.IMindQMapInfo;
import com.zalmelia.imindq.model.business.StorageType;

import java.io.File;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * Request code for the share chooser; onActivityResult only acts on request code 1, so a
     * returning share does no work there.
     */
    private static final int REQUEST_SHARE_DATA = 1000;
    private ListView mapList;
    private MapAdapter mapAdapter;
    /**
     * The contextual bar that is open now, or null once onDestroyActionMode has run; a tap on a
     * row finishes it before opening the map.
     */
    private ActionMode actionMode;
    /**
     * Static, so it is shared by every instance and outlives a rebuilt view. -1 means no bar is
     * pending; any other value is the long-pressed row whose bar onCreateView reopens.
     */
    private static int position = -1;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment newInstance(int position) {
        // The section number is kept in the arguments bundle, which the framework restores with
        // the fragment; onAttach reads it back to pick the title.
        PlaceholderFragment fragment = new PlaceholderFragment();

        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public PlaceholderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, and the adapter wraps that activity's own map list, so
        // both work on the same data.
        MainActivity activity = (MainActivity) getActivity();
        mapAdapter = new MapAdapter(activity, activity.getMapList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);

        mapList = (ListView) rootView.findViewById(R.id.map_list);
        getActivity().registerForContextMenu(mapList);

        mapList.setAdapter(mapAdapter);

        // Reopens a bar left open when the view was rebuilt. For example, a long press on row 3
        // sets position to 3; if the view is inflated again before the bar closes, the bar and the
        // check mark come back on row 3.
        if (position != -1) {
            actionMode = getActivity().startActionMode(
                    new MapActionCallback(position));
            mapList.setItemChecked(position, true);
        }

        // Returning true consumes the long press, so no item click follows it. The callback holds
        // its own copy of the row, apart from the static field.
        mapList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                    int pos, long id) {
                position = pos;
                actionMode = getActivity().startActionMode(
                        new MapActionCallback(position));
                mapList.setItemChecked(position, true);

                return true;
            }
        });

        mapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Disabled so a second tap cannot open another map while this one starts; onResume
                // enables the list again.
                mapList.setEnabled(false);
                KeyboardHelper.hideKeyboard(getActivity());
                mapList.setItemChecked(position, true);
                mapList.setSelected(true);
                mapList.setSelection(position);
                // Finishing the bar runs onDestroyActionMode, which clears the check marks and the
                // pending row.
                if (actionMode != null) {
                    actionMode.finish();
                }
                // The map opens 10 ms later, on a later pass of the main loop, after the keyboard
                // is hidden and the bar is finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        openCurrentItem(position);
                    }
                }, 10);
                // Clears the pending row so a rebuilt view does not bring back a bar for a row
                // that was just opened.
                PlaceholderFragment.this.position = -1;
            }
        });
        return rootView;
    }

    /**
     * A tap turns the list off while its map opens; it takes taps again once the list is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapList.setEnabled(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the arguments set by newInstance must already be
        // there. StorageType turns the section number into a string resource, and the resolved
        // title goes to the activity.
        int valueId = StorageType.getValueId(getArguments().getInt(
                "section_number"));
        ((MainActivity) activity).onSectionAttached(getString(valueId));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenuInfo menuInfo) {
        // The floating context menu is filled with the same map_context items that the action bar
        // shows.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.map_context, menu);
    }

    private void openCurrentItem(int position) {
        // IMindQMapInfo is put into a Bundle as a Parcelable elsewhere, so here it travels to
        // MapViewActivity as a parcelable extra.
        IMindQMapInfo selectedMap = mapAdapter.getItem(position);
        Intent intent = new Intent(getActivity().getBaseContext(),
                MapViewActivity.class);
        intent.putExtra("imindq_map", selectedMap);
        intent.putExtra("imindq_inner_call", true);
        startActivity(intent);
    }

    public void renameCurrentItem(int position) {
        // Target fragment with request code 1, so the dialog's result comes back to
        // onActivityResult here instead of going to the activity.
        DialogFragment dialog = new RenameMapDialog();
        Bundle args = new Bundle();
        IMindQMapInfo selectedMap = mapAdapter.getItem(position);
        args.putParcelable("imindq_map", selectedMap);
        dialog.setArguments(args);
        dialog.setTargetFragment(PlaceholderFragment.this, 1);
        dialog.show(getFragmentManager(), "dialog");
        // Style the buttons once the dialog has been shown
        new Handler().postDelayed(new Runnable() {
            // Runs 100 ms after show(), once the dialog and its buttons exist. The positive button
            // starts disabled because the field holds the current name, and isExistMapByName
            // counts that name as taken. The text watcher enables the button after the first edit
            // to a free, non-empty name.
            public void run() {
                ((AlertDialog) dialog.getDialog())
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setBackground(
                                getResources().getDrawable(
                                        R.drawable.btn_background_imindq));
                ((AlertDialog) dialog.getDialog())
                        .getButton(AlertDialog.BUTTON_POSITIVE)
                        .setBackground(
                                getResources().getDrawable(
                                        R.drawable.btn_background_imindq));
                ((AlertDialog) dialog.getDialog())
                        .getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                                false);
            }
        }, 100);
    }

    /**
     * An inner class, so isExistMapByName can read the enclosing fragment's adapter when it checks
     * for clashes.
     */
    @SuppressLint("ValidFragment")
    public class RenameMapDialog extends DialogFragment {
        /**
         * The check ignores case across every row, so "Notes" clashes with "notes". The map being
         * renamed is one of the rows, so keeping its own name counts as taken. An empty adapter
         * never matches.
         */
        private boolean isExistMapByName(String mapName) {
            for (int i = 0; i < mapAdapter.getCount(); i++) {
                IMindQMapInfo map = mapAdapter.getItem(i);
                if (map.getName().toLowerCase().equals(mapName.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final IMindQMapInfo selectedMap = getArguments()
                    .getParcelable("imindq_map");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View newMapDialogView = getActivity().getLayoutInflater().inflate(
                    R.layout.create_rename_delete_map_dialog, null);
            TextView title = (TextView) newMapDialogView
                    .findViewById(R.id.item_title);
            title.setText(getString(R.string.rename_map));

            // The warning view is built in code, appended under the name field, and kept INVISIBLE
            // rather than GONE. It still takes its space, so the dialog does not change size when
            // the warning shows.
            final TextView warningText = new TextView(getActivity());

            final EditText map_name = (EditText) newMapDialogView
                    .findViewById(R.id.map_name);
            map_name.setText(selectedMap.getName());
            map_name.setImeActionLabel(getString(R.string.rename),
                    EditorInfo.IME_ACTION_DONE);
            // Moving the cursor to the end and then selecting all below leaves the whole old name
            // selected, so typing replaces it.
            map_name.setSelection(map_name.getText().length());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(10, 10, 10, 10);
            warningText.setLayoutParams(llp);
            warningText.setText(getString(R.string.name_exist));
            warningText.setTextColor(Color.RED);
            ((LinearLayout) newMapDialogView).addView(warningText);
            warningText.setVisibility(View.INVISIBLE);
            map_name.selectAll();
            map_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId,
                        KeyEvent event) {
                    // The keyboard's Done key bypasses the positive button, whose disabled state
                    // is what guards the button path. So this path repeats the empty and duplicate
                    // checks itself before renaming.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String mapName = String.valueOf(map_name.getText());
                        if (mapName.length() == 0
                                || isExistMapByName(mapName)) {
                            // Consuming the action with nothing renamed keeps the dialog and the
                            // keyboard open for another try.
                            return true;
                        }
                        // The path is joined to the name with plain concatenation, so getPath must
                        // end with a separator for both files to name the same folder.
                        File orgFile = new File(selectedMap.getPath()
                                + selectedMap.getNameWithDMMXExtension());
                        File renameFile = new File(selectedMap.getPath()
                                + mapName + ".dmmx");
                        orgFile.renameTo(renameFile);
                        // The model object is renamed in place; the adapter holds this same object
                        // only if the parcel round trip keeps its identity, and onActivityResult
                        // then just redraws.
                        selectedMap.setName(mapName);
                        // Result code 1 reads as a rename in onActivityResult, which redraws the
                        // list and refreshes the drawer. The activity's own intent is only filler,
                        // because code 1 reads no data.
                        getTargetFragment().onActivityResult(
                                getTargetRequestCode(), 1,
                                getActivity().getIntent());
                        getDialog().cancel();
                    }
                    // Any action other than Done is left to the default editor handling.
                    return false;
                }
            });
            builder.setView(newMapDialogView)
                    .setPositiveButton(R.string.rename,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // No empty or duplicate check is needed here, because the text
                                    // watcher keeps this button disabled in those cases.
                                    TextView name = (TextView) ((AlertDialog) dialog)
                                            .findViewById(R.id.map_name);
                                    String mapName = String.valueOf(name
                                            .getText());
                                    File orgFile = new File(
                                            selectedMap.getPath()
                                                    + selectedMap
                                                            .getNameWithDMMXExtension());
                                    File renameFile = new File(
                                            selectedMap.getPath() + mapName
                                                    + ".dmmx");
                                    orgFile.renameTo(renameFile);
                                    selectedMap.setName(mapName);
                                    KeyboardHelper.hideKeyboard(map_name);
                                    getTargetFragment().onActivityResult(
                                            getTargetRequestCode(),
                                            1,
                                            getActivity().getIntent());
                                    dismiss();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    KeyboardHelper.hideKeyboard(map_name);
                                    getDialog().cancel();
                                }
                            });
            // The dialog is created first so its window exists; the soft-input mode then makes the
            // keyboard show as soon as the dialog appears.
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Only letters, digits and spaces are allowed in map names
            InputFilter characterFilter = new InputFilter() {
                // Checks only the inserted range source[start, end). Returning an empty string
                // drops the whole insertion if any character fails: pasting "a/b" inserts nothing
                // at all. Returning null accepts it unchanged. Character.isLetter also accepts
                // non-Latin letters.
                @Override
                public CharSequence filter(CharSequence source, int start,
                        int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetter(source.charAt(i))
                                && !Character.isDigit(source.charAt(i))
                                && source.charAt(i) != ' ') {
                            return "";
                        }
                    }

                    return null;
                }
            };
            // setFilters replaces any filters set on the field before. The character check runs
            // first, then the length filter cuts the text to 50 characters.
            InputFilter lengthFilter = new InputFilter.LengthFilter(50);
            map_name.setFilters(new InputFilter[] { characterFilter,
                    lengthFilter });
            map_name.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty name only disables the button, so the warning keeps whatever
                    // visibility it had. A clash shows the warning and disables the button; any
                    // other name hides the warning and enables it.
                    String name = map_name.getText().toString();
                    if (name.length() == 0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(false);
                    } else if (isExistMapByName(name)) {
                        warningText.setVisibility(View.VISIBLE);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(false);
                    } else {
                        warningText.setVisibility(View.INVISIBLE);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(true);
                    }
                }

            });
            return dialog;
        }
    }

    /**
     * Builds an ACTION_SEND intent with the message/rfc822 type, so the chooser offers email apps.
     * The map file goes as the attachment, with an empty recipient and body and a subject made
     * from the file name.
     */
    public void shareCurrentItem(int position) {
        IMindQMapInfo selectedMap = mapAdapter.getItem(position);
        File file = StorageHelper.getFileFromMapInfo(selectedMap);

        String recipient = "";
        String subject = "Sharing " + selectedMap.getNameWithDMMXExtension();
        String message = "";

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        // The attachment is a file: URI built from the file's absolute path.
        final Uri uri = Uri.parse("file://" + file.getAbsolutePath());

        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivityForResult(
                Intent.createChooser(emailIntent, "Email custom data using..."),
                REQUEST_SHARE_DATA);
    }

    /**
     * Uses the same target and request code 1 as rename; the dialog's result code 2 is what marks
     * a delete.
     */
    public void deleteCurrentItem(int position) {
        DialogFragment dialog = new DeleteMapDialog();
        Bundle args = new Bundle();
        IMindQMapInfo selectedMap = mapAdapter.getItem(position);
        args.putParcelable("imindq_map", selectedMap);
        dialog.setArguments(args);
        dialog.setTargetFragment(PlaceholderFragment.this, 1);
        dialog.show(getFragmentManager(), "dialog");
        // Style the buttons once the dialog has been shown
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((AlertDialog) dialog.getDialog())
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setBackground(
                                getResources().getDrawable(
                                        R.drawable.btn_background_imindq));
                ((AlertDialog) dialog.getDialog())
                        .getButton(AlertDialog.BUTTON_POSITIVE)
                        .setBackground(
                                getResources().getDrawable(
                                        R.drawable.btn_background_imindq));
            }
        }, 100);
    }

    /**
     * A static nested class with no link to the enclosing fragment; it reports back only through
     * its target fragment.
     */
    public static class DeleteMapDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final IMindQMapInfo selectedMap = getArguments()
                    .getParcelable("imindq_map");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View newMapDialogView = getActivity().getLayoutInflater().inflate(
                    R.layout.create_rename_delete_map_dialog, null);
            TextView title = (TextView) newMapDialogView
                    .findViewById(R.id.item_title);
            title.setText(getString(R.string.delete_notification));

            // The shared layout's name field is looked up so it can be taken out of the layout,
            // with the confirmation text put in its place.
            EditText map_name = (EditText) newMapDialogView
                    .findViewById(R.id.map_name);
            TextView deleteText = new TextView(getActivity());
            deleteText.setText(getString(R.string.delete_text,
                    selectedMap.getName()));
            map_name.setImeActionLabel(getString(R.string.delete),
                    EditorInfo.IME_ACTION_DONE);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(10, 10, 10, 10);
            deleteText.setLayoutParams(llp);
            ((LinearLayout) newMapDialogView).removeView(map_name);
            ((LinearLayout) newMapDialogView).addView(deleteText);
            map_name.setEnabled(false);

            builder.setView(newMapDialogView)
                    .setPositiveButton(R.string.delete,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    File orgFile = new File(
                                            selectedMap.getPath()
                                                    + selectedMap
                                                            .getNameWithDMMXExtension());
                                    // The file is deleted first. Result code 2 then carries the
                                    // map in a new intent, so onActivityResult can hand it to
                                    // removeItem and drop its row.
                                    orgFile.delete();
                                    getTargetFragment().onActivityResult(
                                            getTargetRequestCode(),
                                            2,
                                            new Intent().putExtra(
                                                    "imindq_map",
                                                    selectedMap));
                                    dismiss();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    getDialog().cancel();
                                }
                            });
            return builder.create();
        }
    }

    /**
     * Both dialogs use request code 1. On code 1 the model was already renamed, so a redraw is
     * enough; on code 2 the row is removed first. The drawer is refreshed after any result on
     * request 1, including the share chooser's request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1: map renamed, 2: map deleted
        if (requestCode == 1) {
            if (resultCode == 1) {
                mapAdapter.notifyDataSetChanged();
            }
            if (resultCode == 2) {
                mapAdapter.removeItem(data
                        .getParcelableExtra("imindq_map"));
                mapAdapter.notifyDataSetChanged();
            }

            MainActivity activity = (MainActivity) getActivity();
            activity.refreshNavigationDrawer();
        }
    }

    /**
     * Gives callers the same adapter instance that this list shows.
     */
    public MapAdapter getMapAdapter() {
        return mapAdapter;
    }

    /**
     * Keeps the row it was started for, so its actions still reach that row after the static
     * position field has been reset.
     */
    private class MapActionCallback implements ActionMode.Callback {
        private int position;

        private MapActionCallback(int position) {
            this.position = position;
        }

        /**
         * The bar shows the same map_context items as the context menu; returning true lets it
         * open.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.map_context, menu);
            return true;
        }

        /**
         * Runs however the bar closes, whether by action, back, or finish() from an item click. It
         * clears every checked row and drops the reference so later clicks do not finish it twice,
         * and clears the pending static row so a rebuilt view does not reopen a closed bar.
         */
        public void onDestroyActionMode(ActionMode mode) {
            mapList.setItemChecked(position, false);
            mapList.setSelected(false);
            mapList.clearChoices();
            actionMode = null;
            PlaceholderFragment.this.position = -1;
        }

        /**
         * Returning false tells the framework the menu did not change.
         */
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        /**
         * Each known item runs its action and then finishes the bar, which runs
         * onDestroyActionMode. The method returns true for every item, including unknown ones,
         * which are ignored.
         */
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
            case R.id.action_share:
                shareCurrentItem(position);
                mode.finish();
                break;
            case R.id.action_delete:
                deleteCurrentItem(position);
                mode.finish();
                break;
            case R.id.action_rename:
                renameCurrentItem(position);
                mode.finish();
                break;
            case R.id.action_open:
                openCurrentItem(position);
                mode.finish();
                break;
            default:
                break;
            }
            // Also resets the selection and the pending row for an unknown item, which does not
            // finish the bar.
            mapList.setSelected(false);
            PlaceholderFragment.this.position = -1;
            return true;
        }
    }
}
