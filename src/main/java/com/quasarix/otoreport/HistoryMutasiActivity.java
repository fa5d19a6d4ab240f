package com.quasarix.otoreport;

import android.app.Activity;

/**
 * A screen of the larger program that the menus start with their extras; none of its own code is
 * part of this one.
 */
public class HistoryMutasiActivity extends Activity {
}
