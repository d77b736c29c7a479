/*
 * Lists the .dmmx maps of the maps folder in a fragment, with a side panel of storages and recent
 * maps, and opens a map by starting MapViewActivity with the map's info and an inner-call flag.
 * getMapList creates and fills one list on first use, and the recent adapter holds that same list
 * object. readMapList refills it in place, and refreshNavigationDrawer re-sorts and redraws the
 * panel. onRestart runs that refill, rebuilds the storage fragment and refreshes the panel, so a
 * map saved or imported on the map screen appears on return. The search box filters the adapter of
 * whatever fragment currently sits in the container.
 */
package com.zalmelia.imindq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalmelia.imindq.adapter.MapRecentAdapter;
import com.zalmelia.imindq.adapter.StoragesAdapter;
import com.zalmelia.imindq.io.file.DataLoader;
import com.zalmelia.imindq.io.file.DmmxManager;
import com.zalmelia.imindq.model.business.IMindQMapInfo;
import com.zalmelia.imindq.model.business.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the map list of a storage, and a side panel with the storages and the recent
 * maps.
 */
public class MainActivity extends Activity {

    /**
     * The maps of the maps folder; the adapters share this one list.
     */
    private List<IMindQMapInfo> mapList;
    /**
     * Kept as a field because onRestart and the item listener reach it after onCreate has
     * returned.
     */
    private MapRecentAdapter recentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final StoragesAdapter storagesAdapter = new StoragesAdapter(this);
        ListView storagesList = (ListView) findViewById(R.id.storages_list);
        storagesList.setAdapter(storagesAdapter);
        storagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showStorage(storagesAdapter.getItem(position));
            }
        });

        // The getMapList call here creates and fills the list, so the recent panel starts with the
        // folder's maps.
        recentAdapter = new MapRecentAdapter(this, getMapList());
        ListView recentList = (ListView) findViewById(R.id.recent_list);
        recentList.setAdapter(recentAdapter);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMap(recentAdapter.getItem(position));
            }
        });

        // On recreation the fragment manager restores the container's fragment, so only a first
        // start adds the My maps list.
        if (savedInstanceState == null) {
            showStorage(StorageType.MYMAPS);
        }
    }

    /**
     * Back from a map screen: a map saved or imported there shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The refill must come before showStorage and the re-sort, so that both see the files now
        // in the folder.
        readMapList();
        showStorage(StorageType.MYMAPS);
        refreshNavigationDrawer();
    }

    public List<IMindQMapInfo> getMapList() {
        // The first caller creates and fills the list; later callers get the same instance, which
        // the adapters keep.
        if (mapList == null) {
            mapList = new ArrayList<IMindQMapInfo>();
            readMapList();
        }
        return mapList;
    }

    private void readMapList() {
        // The list is cleared and refilled rather than replaced, because the recent adapter holds
        // this object; a new list would leave the panel showing the old maps.
        mapList.clear();
        for (File file : DmmxManager.getDmmxFilesFromStorage(DataLoader.DMMX_EXTENSION)) {
            mapList.add(DataLoader.readFileInfo(file));
        }
    }

    public void onSectionAttached(String title) {
        getActionBar().setTitle(title);
    }

    public void refreshNavigationDrawer() {
        recentAdapter.sortMapList();
        recentAdapter.notifyDataSetChanged();
    }

    private void showStorage(StorageType storage) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(storage.getId()))
                .commit();
    }

    private void openMap(IMindQMapInfo map) {
        Intent intent = new Intent(this, MapViewActivity.class);
        // The map screen reads these two extras; the tests send the same pair when they open it
        // directly.
        intent.putExtra("imindq_map", map);
        intent.putExtra("imindq_inner_call", true);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String text) {
                // Each change of text filters the current fragment's map adapter; the filter runs
                // off the main thread and publishes later, which is why the search test waits for
                // it.
                PlaceholderFragment fragment = (PlaceholderFragment) getFragmentManager()
                        .findFragmentById(R.id.container);
                fragment.getMapAdapter().getFilter().filter(text);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_new_map) {
            showNewMapDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * As the rename dialog: an empty name keeps Create disabled, a taken one also shows the
     * warning.
     */
    private void showNewMapDialog() {
        View newMapDialogView = getLayoutInflater().inflate(
                R.layout.create_rename_delete_map_dialog, null);
        ((TextView) newMapDialogView.findViewById(R.id.item_title)).setText(R.string.new_map);
        final EditText mapName = (EditText) newMapDialogView.findViewById(R.id.map_name);
        // The warning is added below the name field and stays hidden until the typed name matches
        // an existing map.
        final TextView warningText = new TextView(this);
        warningText.setText(R.string.name_exist);
        warningText.setTextColor(Color.RED);
        warningText.setVisibility(View.INVISIBLE);
        ((LinearLayout) newMapDialogView).addView(warningText);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(newMapDialogView)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No file is created here: the map info carries no path, and the map
                        // screen builds the new map.
                        openMap(new IMindQMapInfo(null, mapName.getText().toString(), null,
                                System.currentTimeMillis()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        mapName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // For example, with Plan present, typing plan shows the warning and disables
                // Create, while an empty name disables Create without the warning.
                boolean taken = isExistMapByName(name);
                warningText.setVisibility(taken ? View.VISIBLE : View.INVISIBLE);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(name.length() != 0 && !taken);
            }
        });
        // getButton returns the button only once the dialog is shown, so Create is disabled after
        // show; it stays off until a free, non-empty name is typed.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    private boolean isExistMapByName(String mapName) {
        for (IMindQMapInfo map : getMapList()) {
            // Both names are compared in lower case, so Plan and plan count as the same name.
            if (map.getName().toLowerCase().equals(mapName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
