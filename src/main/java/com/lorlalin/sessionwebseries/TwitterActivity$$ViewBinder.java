/*
 * Connects TwitterActivity's three view fields to views in an inflated hierarchy by id, and clears
 * them again. bind must run after the layout is in place, because every lookup is required. unbind
 * leaves all three fields null.
 */
package com.lorlalin.sessionwebseries;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class TwitterActivity$$ViewBinder<T extends TwitterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with this description naming the target
    // field.
    view = finder.findRequiredView(source, R.id.appBar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.appBar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'twitterWebView'");
    target.twitterWebView = finder.castView(view, R.id.webView, "field 'twitterWebView'");
    view = finder.findRequiredView(source, R.id.pageLoading, "field 'pageLoading'");
    target.pageLoading = finder.castView(view, R.id.pageLoading, "field 'pageLoading'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.twitterWebView = null;
    target.pageLoading = null;
  }
}
