/*
 * Pairs a menu code and label with its tile view, so that the code can be checked against a filter
 * and the view hidden or shown.
 */
package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its menu code, a label, and the view that the menu filter hides or shows.
 */
public class MenuEntry {
    private final String code;
    private final String label;
    private final View view;

    public MenuEntry(String code, String label, View view) {
        this.code = code;
        this.label = label;
        this.view = view;
    }

    public String getCode() {
        return code;
    }

    public View getView() {
        return view;
    }
}
