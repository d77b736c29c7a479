/*
 * Robolectric tests that drive MainActivity against real .dmmx files written by MapFiles into the
 * maps folder. They cover the order of the list, opening a map, rename, delete, share, search, the
 * side panel and the new-map dialog. Helpers read rows through the adapters, open a row's action
 * bar with a long press, and read the fragment's private actionMode by reflection. After each step
 * that posts work, MapFiles.idle advances the main looper so the results show before the asserts
 * run.
 */
package com.zalmelia.imindq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalmelia.imindq.io.file.StorageHelper;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup runs create, start and resume; the idle then lets work posted to the main looper
        // run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapFiles.idle();
        return activity;
    }

    private static ListView mapList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.map_list);
    }

    private static String rowText(ListView list, int position) {
        // Builds the row with no recycled view, so each call inflates a fresh row for reading.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_text)).getText().toString();
    }

    private static String[] rows(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rowText(list, i);
        }
        return names;
    }

    /** The list's open action bar, if any. */
    private static ActionMode actionMode(MainActivity activity) throws Exception {
        PlaceholderFragment fragment = (PlaceholderFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // The field is private in PlaceholderFragment; a null value means no action bar is open.
        Field field = PlaceholderFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(fragment);
    }

    /** A long press on the row, then the action bar item. */
    private static void act(MainActivity activity, int position, int action) throws Exception {
        ListView list = mapList(activity);
        // Calls the listener directly, with the position also given as the id and no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // performIdentifierAction returns true only when the action bar handles the item.
        assertTrue(actionMode(activity).getMenu().performIdentifierAction(action, 0));
        MapFiles.idle();
    }

    private static IMindQMapInfo startedMap(MainActivity activity) {
        // Takes the next started intent and checks that it targets the map screen before reading
        // its map extra.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("imindq_map");
    }

    @Test
    public void theListShowsTheMapsNewestFirstAndATapOpensOne() throws Exception {
        // The times are set after writing, so the order New, Middle, Old comes from the file times
        // and not from creation order.
        MapFiles.map("Old", 1000000L);
        MapFiles.map("New", 3000000L);
        MapFiles.map("Middle", 2000000L);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MapFiles.idle();

        assertEquals(activity.getString(R.string.my_maps), activity.getActionBar().getTitle());
        ListView list = mapList(activity);
        assertArrayEquals(new String[] { "New", "Middle", "Old" }, rows(list));

        // Position 1 of the newest-first list is Middle.
        list.performItemClick(null, 1, 1);
        MapFiles.idle();
        IMindQMapInfo opened = startedMap(activity);
        assertEquals("Middle", opened.getName());
        // Compared in canonical form, so a relative or linked path to the same file still matches.
        assertEquals(StorageHelper.getFileFromMapInfo(opened).getCanonicalFile(),
                new File(StorageHelper.getMapsDirectory(), "Middle.dmmx").getCanonicalFile());
        // the list takes taps again once it is back, even without being rebuilt
        controller.pause().resume();
        // Pause and resume alone must leave the list enabled for taps.
        assertTrue(list.isEnabled());

        // back from the map screen, a map saved there shows
        MapFiles.map("Saved", 4000000L);
        // The full stop and restart cycle runs onRestart, which rereads the folder and puts Saved,
        // the newest map, first.
        controller.pause().stop().restart().start().resume();
        MapFiles.idle();
        assertArrayEquals(new String[] { "Saved", "New", "Middle", "Old" }, rows(mapList(activity)));
    }

    @Test
    public void renameTakesTheNewNameAndRefusesATakenOne() throws Exception {
        MapFiles.map("Plan", 2000L);
        MapFiles.map("Ideas", 1000L);
        MainActivity activity = start();

        act(activity, 0, R.id.action_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.map_name);
        LinearLayout content = (LinearLayout) name.getParent();
        // The warning is taken as the last child of the name field's layout.
        TextView warning = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Plan", name.getText().toString());

        // The name in lower case still clashes with Ideas, so the button stays off and the warning
        // shows.
        name.setText("ideas");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(View.VISIBLE, warning.getVisibility());
        name.setText("");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        name.setText("Project");
        assertEquals(View.INVISIBLE, warning.getVisibility());
        // Confirming renames the file on disk, and the renamed map keeps the top row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapFiles.idle();

        assertTrue(new File(StorageHelper.getMapsDirectory(), "Project.dmmx").isFile());
        assertFalse(new File(StorageHelper.getMapsDirectory(), "Plan.dmmx").exists());
        assertEquals("Project", rowText(mapList(activity), 0));
    }

    @Test
    public void anActionBarClosedWithBackStaysClosedWhenTheListIsRebuilt() throws Exception {
        MapFiles.map("Plan", 2000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MapFiles.idle();
        ListView list = mapList(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

        // Finishing the mode closes the bar as Back does; the restart then rebuilds the list,
        // which must not reopen the bar.
        actionMode(activity).finish();
        controller.pause().stop().restart().start().resume();
        MapFiles.idle();

        assertNull(actionMode(activity));
    }

    @Test
    public void deleteRemovesTheFileTheRowAndTheRecentEntry() throws Exception {
        MapFiles.map("Plan", 2000L);
        MapFiles.map("Ideas", 1000L);
        MainActivity activity = start();

        act(activity, 0, R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete; both the map list and the recent panel lose the row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapFiles.idle();

        assertFalse(new File(StorageHelper.getMapsDirectory(), "Plan.dmmx").exists());
        assertArrayEquals(new String[] { "Ideas" }, rows(mapList(activity)));
        assertArrayEquals(new String[] { "Ideas" },
                rows((ListView) activity.findViewById(R.id.recent_list)));
    }

    @Test
    public void shareStartsAChooserWithTheMapsFile() throws Exception {
        File plan = MapFiles.map("Plan", 2000L);
        MainActivity activity = start();

        act(activity, 0, R.id.action_share);

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a send intent whose stream is the map's own file.
        assertEquals(Uri.fromFile(plan), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void searchNarrowsTheListByNameAndAnEmptyTextBringsAllBack() throws Exception {
        MapFiles.map("Project plan", 3000L);
        MapFiles.map("Holidays", 2000L);
        MapFiles.map("Plans B", 1000L);
        MainActivity activity = start();
        SearchView search = (SearchView) Shadows.shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_search).getActionView();

        // PLAN matches Project plan and Plans B but not Holidays, so matching ignores case and
        // finds the text anywhere in the name.
        search.setQuery("PLAN", false);
        awaitRows(activity, 2);
        assertArrayEquals(new String[] { "Project plan", "Plans B" }, rows(mapList(activity)));

        search.setQuery("", false);
        awaitRows(activity, 3);
    }

    /** The filter runs on its own thread and publishes on the main one. */
    private static void awaitRows(MainActivity activity, int count) throws InterruptedException {
        // Runs at most 200 rounds of 10 ms real sleep plus 10 ms of looper time, about two
        // seconds, and then asserts the count anyway.
        for (int i = 0; i < 200 && mapList(activity).getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            MapFiles.idle(10);
        }
        assertEquals(count, mapList(activity).getAdapter().getCount());
    }

    @Test
    public void theSidePanelShowsMyMapsAndFiveRecentMapsThatOpen() throws Exception {
        // Six maps timed 1000 to 6000 ms; the panel keeps the five newest, so Map 1 drops out.
        for (int i = 1; i <= 6; i++) {
            MapFiles.map("Map " + i, i * 1000L);
        }
        MainActivity activity = start();

        ListView storages = (ListView) activity.findViewById(R.id.storages_list);
        assertEquals(1, storages.getAdapter().getCount());
        View storage = storages.getAdapter().getView(0, null, storages);
        assertEquals(activity.getString(R.string.my_maps),
                ((TextView) storage.findViewById(R.id.item_title)).getText().toString());
        ListView recent = (ListView) activity.findViewById(R.id.recent_list);
        assertArrayEquals(new String[] { "Map 6", "Map 5", "Map 4", "Map 3", "Map 2" }, rows(recent));

        // Position 2 of the list Map 6, Map 5, Map 4 is Map 4.
        recent.performItemClick(null, 2, 2);
        assertEquals("Map 4", startedMap(activity).getName());
    }

    @Test
    public void newMapAsksForAFreeNameThenOpensTheMapScreenWithoutAPath() throws Exception {
        MapFiles.map("Plan", 1000L);
        MainActivity activity = start();

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_new_map);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.findViewById(R.id.map_name);
        // Create starts disabled before anything is typed.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("plan");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        name.setText("Idea");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapFiles.idle();

        IMindQMapInfo created = startedMap(activity);
        assertEquals("Idea", created.getName());
        // The new map has no file yet, so its path is null.
        assertNull(created.getPath());
    }
}
