/*
 * Connects the views of a FacebookActivity to its fields: bind finds each id in the source, casts
 * it and stores it, and unbind nulls the same three fields. The webView id fills facebookWebView,
 * so each field must exist in activity_facebook before onCreate uses it.
 */
package com.lorlalin.sessionwebseries;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class FacebookActivity$$ViewBinder<T extends com.lorlalin.sessionwebseries.FacebookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appBar, "field 'appBar'");
    // castView checks that the found view fits the field's type; the description names the field
    // in any error.
    target.appBar = finder.castView(view, R.id.appBar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'facebookWebView'");
    target.facebookWebView = finder.castView(view, R.id.webView, "field 'facebookWebView'");
    view = finder.findRequiredView(source, R.id.pageLoading, "field 'pageLoading'");
    target.pageLoading = finder.castView(view, R.id.pageLoading, "field 'pageLoading'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.facebookWebView = null;
    target.pageLoading = null;
  }
}
