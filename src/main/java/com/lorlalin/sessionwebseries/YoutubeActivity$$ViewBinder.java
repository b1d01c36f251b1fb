/*
 * Connects YoutubeActivity's five view fields to views in an inflated hierarchy by id, casting
 * each one to its field type. unbind sets all five back to null.
 */
package com.lorlalin.sessionwebseries;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class YoutubeActivity$$ViewBinder<T extends YoutubeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appBar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.appBar, "field 'appBar'");
    // The description names the field rather than the id, so a failure here reports youtubeWebView
    // although the id is webView.
    view = finder.findRequiredView(source, R.id.webView, "field 'youtubeWebView'");
    target.youtubeWebView = finder.castView(view, R.id.webView, "field 'youtubeWebView'");
    view = finder.findRequiredView(source, R.id.pageLoading, "field 'pageLoading'");
    target.pageLoading = finder.castView(view, R.id.pageLoading, "field 'pageLoading'");
    view = finder.findRequiredView(source, R.id.customViewContainer, "field 'customViewContainer'");
    target.customViewContainer = finder.castView(view, R.id.customViewContainer, "field 'customViewContainer'");
    // A missing or wrongly typed view makes bind fail with the matching description, leaving the
    // fields bound above already set.
    view = finder.findRequiredView(source, R.id.webviewScroller, "field 'webViewScroll'");
    target.webViewScroll = finder.castView(view, R.id.webviewScroller, "field 'webViewScroll'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.youtubeWebView = null;
    target.pageLoading = null;
    target.customViewContainer = null;
    target.webViewScroll = null;
  }
}
