/*
 * Hosts a WebView showing a fixed Twitter mobile page under a toolbar with an up arrow. onCreate
 * binds the views, hides the WebView behind a loading view, then either restores saved browsing
 * state or loads the URL; the WebViewClient reveals the page when loading finishes. The back key
 * steps through page history before closing the screen, while the up arrow closes it at once.
 */
package com.lorlalin.sessionwebseries;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

public class TwitterActivity extends AppCompatActivity {
    public static final String TWITTER_URL = "http://mobile.twitter.com/SessionsSeries";

    @Bind(R.id.appBar) Toolbar appBar;
    @Bind(R.id.webView) WebView twitterWebView;
    @Bind(R.id.pageLoading) RelativeLayout pageLoading;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);
        // Must follow setContentView, because the fields are found in the inflated layout and
        // every field use below needs them.
        ButterKnife.bind(this);
        appBar.setTitle("");
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        twitterWebView.setAlpha(0.0f);
        pageLoading.setVisibility(View.VISIBLE);
        WebSettings webSettings = twitterWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Uses a cached copy only while it is fresh, and checks expired ones with the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        twitterWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading view is made visible only in onCreate, so later navigations run
                // without it, and after the first load the fade to full opacity changes nothing.
                pageLoading.setVisibility(View.GONE);
                twitterWebView.animate()
                    .alpha(1.0f);
                super.onPageFinished(view, url);
            }
        });
        twitterWebView.setWebChromeClient(new WebChromeClient());

        // A non-null Bundle means the screen is being recreated and holds the history written by
        // onSaveInstanceState, so that history is restored instead of reloading the URL.
        if(savedInstanceState!=null)
            twitterWebView.restoreState(savedInstanceState);
        else
            twitterWebView.loadUrl(TWITTER_URL);
    }

    // Back walks the web history first, then closes the screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && twitterWebView.canGoBack())
            twitterWebView.goBack();
        else if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        else
            return super.onKeyDown(keyCode, event);

        // Reached only for the back key, so true tells the system that key was consumed.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        twitterWebView.saveState(outState);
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
}
