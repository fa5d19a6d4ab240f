/*
 * Shared by the Robolectric tests. The helpers start a StandInServer, or an HttpServer that gives
 * one fixed reply, on the loopback interface and write its address into the "serverurl"
 * preference. They also copy a user from the sample JSON into the user table the app reads, and
 * change that row or a copy of the data file for a single test. waitFor bridges background request
 * threads and the main looper by idling the looper repeatedly until a condition holds.
 */
package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import home.UserViewModel;
import server.StandInServer;

/** Starts the stand-in server on a free loopback port and stores its first user as a login would. */
public final class AppTestSupport {
    static final Path DATA = Paths.get("stubs/server/data.json");

    private AppTestSupport() {
    }

    public static JSONObject data() throws Exception {
        // Reads the sample file anew on each call, so callers may change the returned object
        // without affecting later calls.
        return new JSONObject(new String(Files.readAllBytes(DATA), "UTF-8"));
    }

    /** Starts a server with the sample data and points the app at it. */
    public static StandInServer serve(Context context) throws Exception {
        return serve(context, DATA);
    }

    public static StandInServer serve(Context context, Path data) throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one.
        StandInServer server = StandInServer.start(0, data);
        // commit rather than apply, so the address is written before the caller goes on to launch
        // a screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("serverurl", server.url()).commit();
        return server;
    }

    /** Points the app at a server on this machine that answers every request with the given reply. */
    public static HttpServer serveReply(Context context, String reply) throws Exception {
        // Binds to loopback on port 0 with the default backlog. The port actually bound is read
        // back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes("UTF-8");
            // The exact body length is sent up front. The context "/" matches every path, so every
            // request gets the same reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("serverurl", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/").commit();
        new setting(context); // as the next screen to open would, so that a screen already open uses it too
        return server;
    }

    /** Stores the sample's user number index in the app's database. */
    public static JSONObject storeUser(Context context, int index) throws Exception {
        // The index counts from 0 into the users array. An index out of range or a missing field
        // throws JSONException before anything is written.
        JSONObject user = data().getJSONArray("users").getJSONObject(index);
        ContentValues row = new ContentValues();
        // The fixed id 1 together with replace means a second call overwrites the one stored user
        // instead of adding a row. setStored relies on that id.
        row.put("id", 1);
        row.put("idmember", user.getString("memberId"));
        row.put("userkey", user.getString("userKey"));
        row.put("sessionkey", user.getString("sessionKey"));
        row.put("secretkey", user.getString("secretKey"));
        // These six columns share their names with the JSON fields. The keys above are renamed,
        // and menuFilter goes into flag.
        for (String field : new String[]{"level", "saldo", "komisi", "poin", "nama", "flashnews"}) {
            row.put(field, user.getString(field));
        }
        row.put("flag", user.getString("menuFilter"));
        try (SQLiteDatabase db = UserViewModel.open(context)) {
            db.replace("user", null, row);
        }
        return user;
    }

    /** A copy of the sample data with one top-level value changed. */
    public static Path dataWith(String key, Object value) throws Exception {
        Path file = Files.createTempFile("data", ".json");
        // put changes only the fresh copy from data(); the sample file on disk stays as it was.
        Files.write(file, data().put(key, value).toString().getBytes("UTF-8"));
        return file;
    }

    /** Changes the stored user with a SET clause of parameters. */
    public static void setStored(Context context, String setClause, Object... values) {
        try (SQLiteDatabase db = UserViewModel.open(context)) {
            // The values bind to the clause's ? marks in order. For example, setStored(context,
            // "flag=?", "414810|414798") writes that flag to row 1.
            db.execSQL("UPDATE user SET " + setClause + " WHERE id=1", values);
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give roughly ten seconds before the AssertionError. The
        // condition is tested right after each idle, so a result just posted is seen without
        // another sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Sleeping gives background threads real time; what they post to the main looper runs
            // only on the next idle.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
