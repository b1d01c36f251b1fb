/*
 * Shows full-screen views that web content asks for, such as video, by swapping a WebView for a
 * container frame. onShowCustomView hides the WebView, puts the view in the container and hides
 * the status and action bars; onHideCustomView undoes each step and tells the stored callback the
 * view is gone. mCustomView is the shared state: it is non-null while a view is showing,
 * inCustomView reports it, and both show and hide check it first. The context passed in must be a
 * YoutubeActivity, because showSystemBar casts it.
 */
package com.lorlalin.sessionwebseries;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

class CustomChromeWebClient extends WebChromeClient {

  private WebView webView;
  private View mCustomView;
  private FrameLayout customViewContainer;
  private CustomViewCallback customViewCallback;
  private View mVideoProgressView;
  private Context context;

  public CustomChromeWebClient(Context context, WebView webView, FrameLayout customViewContainer) {
    this.context = context;
    this.webView = webView;
    this.customViewContainer = customViewContainer;
  }

  @Override public void onShowCustomView(View view, CustomViewCallback callback) {
    // Only one custom view at a time: a second request is turned down at once through its own
    // callback.
    if (mCustomView != null) {
      callback.onCustomViewHidden();
      return;
    }

    mCustomView = view;
    webView.setVisibility(View.GONE);
    customViewContainer.setVisibility(View.VISIBLE);
    customViewContainer.addView(view);
    customViewCallback = callback;
    showSystemBar(false);
  }

  private void showSystemBar(boolean visibility) {
    // Below Jelly Bean nothing is changed, so both bars stay as they are.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      View decorView = ((YoutubeActivity) context).getWindow().getDecorView();
      // Passing 0 clears the full-screen flag; false sets SYSTEM_UI_FLAG_FULLSCREEN, which hides
      // the status bar.
      int uiOptions = visibility ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN;
      ActionBar actionBar = ((YoutubeActivity) context).getSupportActionBar();
      decorView.setSystemUiVisibility(uiOptions);
      if (visibility) {
        actionBar.show();
      } else {
        actionBar.hide();
      }
    }
  }

  @Override public void onHideCustomView() {
    super.onHideCustomView();
    // With no custom view showing, the method returns early and leaves the WebView and bars
    // untouched.
    if (mCustomView == null) {
      return;
    }

    webView.setVisibility(View.VISIBLE);
    customViewContainer.setVisibility(View.GONE);
    mCustomView.setVisibility(View.GONE);
    customViewContainer.removeView(mCustomView);
    customViewCallback.onCustomViewHidden();
    showSystemBar(true);
    // Cleared so the next onShowCustomView is accepted and inCustomView returns false.
    mCustomView = null;
  }

  @Override public View getVideoLoadingProgressView() {
    // Inflated on the first request, then the same view is returned each time after.
    if (mVideoProgressView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      mVideoProgressView = inflater.inflate(R.layout.youtube_video_progress, null);
    }
    return mVideoProgressView;
  }

  public boolean inCustomView() {
    return (mCustomView != null);
  }

  /**
   * Lets other classes end the custom view through the same steps as onHideCustomView.
   */
  public void hideCustomView() {
    onHideCustomView();
  }
}
