/*
 * Home screen that plays a jingle once, animates four round buttons into view, and opens a
 * web-based activity for each button when a network is connected, or shows a snackbar when not.
 * onCreate binds views, sets up Firebase Remote Config with local defaults, starts the animations,
 * sets fonts and plays the jingle unless saved state says it already played. onStart fetches
 * remote config and, on success, writes the playlist and comments URLs into the static fields
 * YoutubeActivity and CommentsActivity read when they load. playedJingle is kept across recreation
 * in the instance state bundle.
 */
package com.lorlalin.sessionwebseries;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class HomeActivity extends AppCompatActivity {

  private static final String TAG = "tag";
  /**
   * Stagger step in milliseconds: button n waits n times this value, so the delays are 200, 400,
   * 600 and 800 ms.
   */
  private static final int START_DELAY = 200;
  /**
   * Length of each button's scale animation in milliseconds.
   */
  public static final int DURATION = 500;
  /**
   * Bundle key that carries playedJingle across recreation, such as rotation.
   */
  private static final String PLAYED_JINGLE = "keyPlayedJingle";

  @Bind(R.id.youtubeActivity) FloatingActionButton openYoutube;
  @Bind(R.id.facebookActivity) FloatingActionButton openFacebook;
  @Bind(R.id.twitterActivity) FloatingActionButton openTwitter;
  @Bind(R.id.commentsActivity) FloatingActionButton openComments;
  @Bind(R.id.comedyWebSeries) TextView webSeries;
  @Bind(R.id.description) TextView homeText;
  @Bind(R.id.mainTitle) TextView title;
  @Bind(R.id.authors) TextView authors;

  FirebaseRemoteConfig mFirebaseRemoteConfig;
  /**
   * Tension 1.2 makes each button grow a little past full size before settling at scale 1.
   */
  private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.2f);
  private Snackbar connectivityErrorSnackbar;
  private boolean playedJingle = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);

    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // Values from this XML resource answer getString until a fetched set is activated.
    mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_default_values);
    FirebaseRemoteConfigSettings configSettings =
        new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
    FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);

    animateButtonsOnEnter();
    setTextViews();

    // Read before playJingle so a recreated activity does not play the jingle again.
    if (savedInstanceState != null) {
      playedJingle = savedInstanceState.getBoolean(PLAYED_JINGLE);
    }

    playJingle();
  }

  private void playJingle() {
    if (!playedJingle) {
      // create prepares the player from the raw resource; the completion listener releases it once
      // playback ends.
      final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.jingle);
      mediaPlayer.start();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override public void onCompletion(MediaPlayer mp) {
          mediaPlayer.release();
        }
      });
      // Set when playback starts, not when it ends, so a rotation in the middle of the jingle also
      // keeps it from replaying.
      playedJingle = true;
    }
  }

  private void setTextViews() {
    // Both fonts are read from assets each time this runs; federicka is shared by three views and
    // cooper is used for the title only.
    Typeface cooper = Typeface.createFromAsset(getAssets(), "cooper.ttf");
    Typeface federicka = Typeface.createFromAsset(getAssets(), "federicka.ttf");
    homeText.setTypeface(federicka);
    title.setTypeface(cooper);
    webSeries.setTypeface(federicka);
    authors.setTypeface(federicka);
  }

  /**
   * Each animation goes to scale 1, so the buttons pop in only if the layout starts them smaller;
   * ViewPropertyAnimator starts each one on its own, with no start call.
   */
  private void animateButtonsOnEnter() {
    openYoutube.animate()
        .scaleX(1)
        .scaleY(1)
        .setInterpolator(overshootInterpolator)
        .setDuration(DURATION)
        .setStartDelay(START_DELAY);
    openFacebook.animate()
        .scaleX(1)
        .scaleY(1)
        .setInterpolator(overshootInterpolator)
        .setDuration(DURATION)
        .setStartDelay(START_DELAY * 2);
    openTwitter.animate()
        .scaleX(1)
        .scaleY(1)
        .setInterpolator(overshootInterpolator)
        .setDuration(DURATION)
        .setStartDelay(START_DELAY * 3);
    openComments.animate()
        .scaleX(1)
        .scaleY(1)
        .setInterpolator(overshootInterpolator)
        .setDuration(DURATION)
        .setStartDelay(START_DELAY * 4);
  }

  /**
   * Each load method checks connectivity first, so no web activity is opened while offline.
   */
  @OnClick(R.id.youtubeActivity) public void loadYoutubeActivity() {
    if (connected()) {
      startActivity(new Intent(this, YoutubeActivity.class));
    } else {
      displayErrorSnackbar();
    }
  }

  @OnClick(R.id.facebookActivity) public void loadFacebookActivity() {
    if (connected()) {
      startActivity(new Intent(this, FacebookActivity.class));
    } else {
      displayErrorSnackbar();
    }
  }

  @OnClick(R.id.twitterActivity) public void loadTwitterActivity() {
    if (connected()) {
      startActivity(new Intent(this, TwitterActivity.class));
    } else {
      displayErrorSnackbar();
    }
  }

  @OnClick(R.id.commentsActivity) public void loadCommentsActivity() {
    if (connected()) {
      startActivity(new Intent(this, CommentsActivity.class));
    } else {
      displayErrorSnackbar();
    }
  }

  private void displayErrorSnackbar() {
    // A new snackbar is built on each failure, and the field keeps the latest one so its Dismiss
    // action can close it.
    connectivityErrorSnackbar =
        Snackbar.make(homeText, getString(R.string.not_connected), Snackbar.LENGTH_SHORT);
    connectivityErrorSnackbar.setAction(getString(R.string.dismiss), new View.OnClickListener() {
      @Override public void onClick(View v) {
        connectivityErrorSnackbar.dismiss();
      }
    }).show();
  }

  @Override protected void onStart() {
    super.onStart();
    // Five days in seconds: 3600 * 24 * 5 = 432000; a fetch within that time of the last one is
    // answered from cache.
    long cacheExpiration = 3600 * 24 * 5;
    // Developer mode would set expiration to 0 so every start fetched new values; onCreate turns
    // it off, so the five days hold.
    if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
      cacheExpiration = 0;
    }
    // The listener is tied to this activity, so it is removed if the activity stops before the
    // fetch completes.
    mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
      @Override public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
          // Fetched values reach getString only after activateFetched.
          mFirebaseRemoteConfig.activateFetched();
          String youtubeUrl = mFirebaseRemoteConfig.getString("playlist_url");
          String commentsUrl = mFirebaseRemoteConfig.getString("comments_url");
          // The fields are static, so new URLs affect only activities that load after this point;
          // a failed fetch leaves the old values.
          YoutubeActivity.YOUTUBE_URL = youtubeUrl;
          CommentsActivity.COMMENTS_URL = commentsUrl;
        }
      }
    });
  }

  private boolean connected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo is null when no network is active; the null check comes first so
    // isConnected is never called on null.
    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the jingle flag so the next onCreate can read it back.
    outState.putBoolean(PLAYED_JINGLE, playedJingle);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
