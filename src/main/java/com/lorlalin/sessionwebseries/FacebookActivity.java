/*
 * Shows the page at FACEBOOK_URL in a WebView under a toolbar with an up arrow, and keeps it
 * transparent behind a loading view until a load finishes. onCreate binds views, sets up the
 * toolbar and WebView, then restores saved WebView state or loads the URL. onSaveInstanceState
 * stores that state for the next onCreate. Back steps through the WebView history before closing
 * the activity.
 */
package com.lorlalin.sessionwebseries;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

public class FacebookActivity extends AppCompatActivity {

  @Bind(R.id.webView) WebView facebookWebView;
  @Bind(R.id.appBar) Toolbar appBar;
  @Bind(R.id.pageLoading) RelativeLayout pageLoading;
  /**
   * Final, unlike the URLs that HomeActivity replaces from remote config, so this address is fixed
   * in the app.
   */
  public static final String FACEBOOK_URL = "https://m.facebook.com/examplepage";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_facebook);
    ButterKnife.bind(this);

    appBar.setTitle("");
    setSupportActionBar(appBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    facebookWebView.setAlpha(0f);
    // Shown explicitly here so the loading view covers the transparent WebView until
    // onPageFinished hides it.
    pageLoading.setVisibility(View.VISIBLE);

    WebSettings webSettings = facebookWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Cached resources are served only while fresh; expired ones are checked with the network.
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    facebookWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        // Runs after every page load, including links opened inside the page, so later loads also
        // leave the loader hidden.
        pageLoading.setVisibility(View.GONE);
        facebookWebView.animate().alpha(1f);
        super.onPageFinished(view, url);
      }
    });

    // A restored WebView keeps its history and current page, so no new load is started.
    if (savedInstanceState != null) {
      facebookWebView.restoreState(savedInstanceState);
    } else {
      facebookWebView.loadUrl(FACEBOOK_URL);
    }
  }

  /**
   * Back with history calls goBack, back without history finishes, and both return true; other
   * keys go to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && facebookWebView.canGoBack()) {
      facebookWebView.goBack();
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    facebookWebView.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * The toolbar's up arrow, enabled in onCreate, closes the activity rather than going back in the
   * WebView.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
