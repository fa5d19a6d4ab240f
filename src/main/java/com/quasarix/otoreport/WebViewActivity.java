/*
 * Fills the screen with a WebView and loads the address given in the "target" extra.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "target" extra inside the app.
 */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        // With a WebViewClient set, links followed inside the page load in this view rather than
        // in another app.
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("target"));
    }
}
