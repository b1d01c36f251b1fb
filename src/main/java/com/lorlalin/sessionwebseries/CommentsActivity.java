/*
 * Shows a comments page in a WebView under a toolbar with an up arrow, and keeps the page hidden
 * behind a loading view until a load finishes. onCreate binds the views, sets up the toolbar and
 * WebView, then either restores the saved WebView state or loads COMMENTS_URL. onSaveInstanceState
 * writes that state for the next onCreate. The back key steps through the WebView history before
 * it closes the activity.
 */
package com.lorlalin.sessionwebseries;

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

public class CommentsActivity extends AppCompatActivity {

  @Bind(R.id.webView) WebView commentsWebView;
  @Bind(R.id.appBar) Toolbar appBar;
  @Bind(R.id.pageLoading) RelativeLayout pageLoading;

  /**
   * Not final: HomeActivity overwrites it with the remote config value after a successful fetch,
   * so the page loaded here depends on whether that fetch finished before this activity started.
   */
  public static String COMMENTS_URL = "http://comments.example/mobile/";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments);
    // Must follow setContentView so the bound views are found in the inflated layout.
    ButterKnife.bind(this);

    appBar.setTitle("");
    setSupportActionBar(appBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Starts fully transparent; onPageFinished fades it to opaque and hides pageLoading.
    commentsWebView.setAlpha(0f);

    WebSettings webSettings = commentsWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Cached resources are used only while fresh; expired ones are checked with the network.
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    commentsWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        commentsWebView.animate().alpha(1f);
        pageLoading.setVisibility(View.GONE);
        super.onPageFinished(view, url);
      }
    });

    commentsWebView.setWebChromeClient(new WebChromeClient());

    if (savedInstanceState != null) {
      commentsWebView.restoreState(savedInstanceState);
    } else {
      commentsWebView.loadUrl(COMMENTS_URL);
    }
  }

  /**
   * Returns true after handling back, so the press goes no further; keys other than back go to the
   * superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && commentsWebView.canGoBack()) {
      commentsWebView.goBack();
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  /**
   * Saves the WebView history before the superclass call, so a recreated activity restores it in
   * onCreate instead of reloading.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    commentsWebView.saveState(outState);
    super.onSaveInstanceState(outState);
  }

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
