/*
 * Hosts a WebView showing a fixed YouTube mobile playlist page inside a NestedScrollView, with a
 * toolbar whose up arrow closes the screen. onCreate binds the views, hides the WebView behind a
 * loading view and installs two clients. One is a WebViewClient that reveals the page and scrolls
 * to the top when loading finishes; the other is a CustomChromeWebClient given the activity, the
 * WebView and customViewContainer. Lifecycle callbacks pass pause and resume on to the WebView,
 * close any custom view on stop, and save the WebView state for the next onCreate to restore.
 */
package com.lorlalin.sessionwebseries;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

public class YoutubeActivity extends AppCompatActivity {
    public static String YOUTUBE_URL = "https://m.youtube.com/watch?v=eJI3E9ngkKI&list=PLZ1pklqCvUODQMm93qnJfOHzzvj0cmCsA";

    @Bind(R.id.appBar) Toolbar appBar;
    @Bind(R.id.webView) WebView youtubeWebView;
    @Bind(R.id.pageLoading) RelativeLayout pageLoading;
    @Bind(R.id.customViewContainer) FrameLayout customViewContainer;
    @Bind(R.id.webviewScroller) NestedScrollView webViewScroll;
    private CustomChromeWebClient customWebChromeClient;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // Must come after setContentView, and every field use below needs the bound views.
        ButterKnife.bind(this);
        appBar.setTitle("");
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        youtubeWebView.setAlpha(0.0f);
        pageLoading.setVisibility(View.VISIBLE);
        WebSettings webSettings = youtubeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        // Uses a cached copy only while it is fresh, and checks expired ones with the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        youtubeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading.setVisibility(View.GONE);
                youtubeWebView.animate()
                    .alpha(1.0f);
                // Runs on every finished page, not just the first, so each navigation returns the
                // outer scroller to its top.
                webViewScroll.smoothScrollTo(0,0);
                super.onPageFinished(view, url);
            }
        });

            // Chrome client shows full-screen video in customViewContainer
            customWebChromeClient = new CustomChromeWebClient(this,youtubeWebView,customViewContainer);
            youtubeWebView.setWebChromeClient(customWebChromeClient);

        // Restores history saved by onSaveInstanceState on recreation, while a fresh start loads
        // the playlist URL.
        if(savedInstanceState!=null)
            youtubeWebView.restoreState(savedInstanceState);
        else
            youtubeWebView.loadUrl(YOUTUBE_URL);

    }

    @Override
    protected void onPause(){
        super.onPause();
        // Lets the WebView suspend its own extra processing while the screen is in the background,
        // and onResume reverses this.
        youtubeWebView.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        youtubeWebView.onResume();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // customWebChromeClient is set in onCreate, which always runs before onStop, so it is
        // non-null here. Any custom view it still shows is hidden when the screen stops.
        if (customWebChromeClient.inCustomView()) {
            customWebChromeClient.hideCustomView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        youtubeWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
