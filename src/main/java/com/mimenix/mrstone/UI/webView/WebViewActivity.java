/*
 * Loads a web page, the tour address passed in the "path" extra, into a WebView with a back arrow
 * and a spinner. Back presses step through the page's own history before closing the screen.
 */
package com.mimenix.mrstone.UI.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mimenix.mrstone.FirstActivity;
import com.mimenix.mrstone.UI.base.BaseActivity;
import com.mimenix.mrstone.R;

/**
 * Shows the page of the "path" extra (a VR tour) in a WebView.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    /**
     * The returned intent carries no "path" extra, so the caller must add one before starting the
     * activity, or the WebView is asked to load null.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, WebViewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies to this activity
        // is in place before the layout is inflated.
        FirstActivity.setLanguageTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after the first page finishes and never shown again, so later navigation
                // inside the page runs without a spinner.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("path"));
    }

    @Override
    public void onBackPressed() {
        // When the WebView has its own history, a back press, including the one from the back
        // arrow, goes back a page; the screen closes only once none is left.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
