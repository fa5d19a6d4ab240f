/*
 * Keeps a reference to the activity that the screens last reported as current through
 * setCurrentActivity.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application: knows which of its screens is in front.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
