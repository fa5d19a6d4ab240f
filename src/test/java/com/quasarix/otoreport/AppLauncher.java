/*
 * Runs the app inside Robolectric against a StandInServer loaded from a JSON file. First it stores
 * the file's first user in the app database and points the "serverurl" setting at the server. It
 * then opens either MainActivity or JadwalTrxActivity and idles the main looper until server data
 * is on screen. Finally it prints the values it reads and draws the window into a PNG under
 * target/. System properties choose the port (0 picks any free one), the data file and the value
 * written to the "home" setting.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server on this
 * machine, stores its first user as a login leaves it, starts the app in Robolectric, prints what
 * the screen shows and writes a screenshot. -Dhome=1|2 picks the home screen; -Dscreen=jadwal
 * starts JadwalTrxActivity by an Intent instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String home = System.getProperty("home", "1");
        boolean jadwal = "jadwal".equals(System.getProperty("screen"));
        // The server starts before any activity is built, so the screen's first requests already
        // find it listening.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0),
                Paths.get(System.getProperty("data", "stubs/server/data.json")));
        JSONObject user = AppTestSupport.storeUser(app, 0);
        // commit writes synchronously, so the activity built below reads the new serverurl and
        // home on its first access.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("serverurl", server.url()).putString("home", home).commit();
        System.out.println("Stand-in server: " + server.url() + ", user " + user.getString("nama")
                + " (" + user.getString("memberId") + ")");
        Activity activity;
        String shot;
        if (jadwal) {
            Intent intent = new Intent(app, JadwalTrxActivity.class);
            // setup drives the activity through create, start and resume before its list is
            // inspected.
            activity = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.material_design_listview);
            // The list fills from the server in the background. waitFor keeps idling the main
            // looper until at least one row arrives, or it throws after its time limit.
            AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            System.out.println("JadwalTrxActivity: " + ((TextView) activity.findViewById(R.id.total_jadwal)).getText());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are the adapter's HashMap records, so fields are read by key; a missing key
                // prints as null.
                HashMap row = (HashMap) list.getAdapter().getItem(i);
                System.out.println("  " + row.get("keterangan") + " | " + row.get("jenisjadwal") + " | "
                        + row.get("waktujadwal") + " | status " + row.get("status"));
            }
            shot = "target/jadwal.png";
        } else {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager promo = activity.findViewById(R.id.pager_promo);
            // Banner images arrive after the adapter is set. Waiting for the first page's drawable
            // keeps the slider from being empty when the values are printed and the screenshot is
            // drawn.
            AppTestSupport.waitFor(() -> promo.getAdapter() != null && promo.getChildCount() > 0
                    && ((ImageView) promo.getChildAt(0)).getDrawable() != null);
            System.out.println("Home screen " + home + " (" + (home.equals("2") ? "HomeFragment2" : "HomeFragment") + "):");
            System.out.println("  Balance:      " + text(activity, R.id.text_saldo));
            System.out.println("  Commission:   " + text(activity, R.id.text_komisi));
            System.out.println("  Points:       " + text(activity, R.id.text_poin));
            System.out.println("  Running text: " + text(activity, R.id.text_running));
            System.out.println("  Promo slider: " + promo.getAdapter().getCount() + " banners from the server");
            List<String> tiles = new ArrayList<>();
            // Collects tiles only from the fragment container, walking the view tree below it.
            visibleTiles(activity.findViewById(R.id.container), tiles);
            System.out.println("  Menu tiles (" + tiles.size() + "): " + String.join(", ", tiles));
            shot = "target/home-" + home + ".png";
        }
        View root = activity.getWindow().getDecorView();
        // The window is laid out at the configured 400 by 860 dp. At xhdpi (2 px per dp) that
        // gives an 800 by 1720 pixel bitmap, drawn for real because graphics mode is NATIVE.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view names of the shown tiles: clickable frames of one icon. */
    private static void visibleTiles(View view, List<String> labels) {
        // Hidden subtrees are skipped whole. Plain views are skipped too, since a tile is itself a
        // ViewGroup.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        // A tile is a clickable group that holds exactly one ImageView. Once one is found, its
        // children are not searched.
        if (group.isClickable() && group.getChildCount() == 1 && group.getChildAt(0) instanceof ImageView) {
            // Uses the id's resource entry name; a tile with no id would make getResourceEntryName
            // throw.
            labels.add(view.getResources().getResourceEntryName(view.getId()));
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            visibleTiles(group.getChildAt(i), labels);
        }
    }
}
