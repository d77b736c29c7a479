/*
 * Copies every .dmmx file from the folder named by the maps system property (default examples)
 * into the app's maps directory, then starts MainActivity under Robolectric. After startup it
 * prints the action bar title and the rows of the storages, recent and map lists, and draws the
 * window into target/start.png. The copy has to come before the activity is built so that the
 * lists can find the maps, and the looper has to be drained before anything is read.
 */
package com.zalmelia.imindq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.imindq.io.file.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: the launcher, MainActivity, under Robolectric, its host here, on the .dmmx maps of
 * the folder given as -Dmaps. It prints what the home screen shows and writes a screenshot to
 * target/start.png. The normal test run leaves it out; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Each row is built through the adapter with no view to reuse, and its text is read from the
     * view with the given id. A row that has a last-change-date view gets its date added in
     * brackets, so a list whose rows lack that view prints plain text.
     */
    private static void print(String heading, ListView list, int textId) {
        System.out.println(heading + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView date = (TextView) row.findViewById(R.id.item_last_change_date);
            System.out.println("  " + ((TextView) row.findViewById(textId)).getText()
                    + (date != null ? "  (" + date.getText() + ")" : ""));
        }
    }

    @Test
    public void start() throws Exception {
        // listFiles returns null when the folder is missing or is not a directory, and the next
        // line swaps in an empty array so the run goes on with no maps.
        File[] maps = new File(System.getProperty("maps", "examples")).listFiles();
        for (File map : maps != null ? maps : new File[0]) {
            if (map.getName().endsWith(".dmmx")) {
                // REPLACE_EXISTING lets repeated runs overwrite maps copied earlier instead of
                // failing on them.
                Files.copy(map.toPath(), new File(StorageHelper.getMapsDirectory(), map.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything posted to the main thread during startup, so its results are in place
        // before the lists are printed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        print("Side panel, storages", (ListView) activity.findViewById(R.id.storages_list), R.id.item_title);
        print("Side panel, recent maps", (ListView) activity.findViewById(R.id.recent_list), R.id.item_text);
        print("Map list", (ListView) activity.findViewById(R.id.map_list), R.id.item_text);

        View window = activity.getWindow().getDecorView();
        // A view that has never been measured and laid out has zero size and would draw nothing.
        // Both passes use exact 800 by 600 specs so that the window fills the bitmap.
        window.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 800, 600);
        Bitmap screenshot = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        FileOutputStream out = new FileOutputStream("target/start.png");
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }
}
