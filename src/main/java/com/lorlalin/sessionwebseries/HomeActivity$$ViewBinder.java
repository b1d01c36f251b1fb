/*
 * Binds a HomeActivity's four floating action buttons and four text views to its fields, and gives
 * each button a click listener that calls the matching load method on the target.
 * DebouncingOnClickListener is ButterKnife's listener that ignores a click that comes too soon
 * after another, so a quick double tap opens one activity rather than two. unbind nulls all eight
 * fields but leaves the listeners set on the views.
 */
package com.lorlalin.sessionwebseries;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeActivity$$ViewBinder<T extends com.lorlalin.sessionwebseries.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing id shows
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.youtubeActivity, "field 'openYoutube' and method 'loadYoutubeActivity'");
    target.openYoutube = finder.castView(view, R.id.youtubeActivity, "field 'openYoutube'");
    // target is final so this anonymous listener can call it when a click comes later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadYoutubeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.facebookActivity, "field 'openFacebook' and method 'loadFacebookActivity'");
    target.openFacebook = finder.castView(view, R.id.facebookActivity, "field 'openFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadFacebookActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.twitterActivity, "field 'openTwitter' and method 'loadTwitterActivity'");
    target.openTwitter = finder.castView(view, R.id.twitterActivity, "field 'openTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadTwitterActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.commentsActivity, "field 'openComments' and method 'loadCommentsActivity'");
    target.openComments = finder.castView(view, R.id.commentsActivity, "field 'openComments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadCommentsActivity();
      }
    });
    // The last four views get fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.comedyWebSeries, "field 'webSeries'");
    target.webSeries = finder.castView(view, R.id.comedyWebSeries, "field 'webSeries'");
    // The description id fills homeText and mainTitle fills title, so look up the field by id, not
    // by name.
    view = finder.findRequiredView(source, R.id.description, "field 'homeText'");
    target.homeText = finder.castView(view, R.id.description, "field 'homeText'");
    view = finder.findRequiredView(source, R.id.mainTitle, "field 'title'");
    target.title = finder.castView(view, R.id.mainTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.authors, "field 'authors'");
    target.authors = finder.castView(view, R.id.authors, "field 'authors'");
  }

  /**
   * Clears only fields; the click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.openYoutube = null;
    target.openFacebook = null;
    target.openTwitter = null;
    target.openComments = null;
    target.webSeries = null;
    target.homeText = null;
    target.title = null;
    target.authors = null;
  }
}
