/*
 * Holds process-wide static values that every request uses. Constructing it stores the application
 * context that ApiClient2 reads. It also loads the server address from the "serverurl" preference,
 * keeping the previous value when that preference is absent.
 */
package com.quasarix.otoreport.library;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The app's fixed names, sent with every request, and where its server is. The server's address is
 * the "serverurl" preference, so each installation (or run) points the app at its own server.
 */
public class setting {
    public static String appKey = "otoreport";
    public static String appId = "com.quasarix.otoreport";
    public static String appCode = "OTR";
    public static String serverUrl = "";
    static Context context;

    public setting(Context ctx) {
        context = ctx.getApplicationContext();
        serverUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString("serverurl", serverUrl);
    }
}
