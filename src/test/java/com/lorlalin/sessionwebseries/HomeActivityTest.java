package com.lorlalin.sessionwebseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  private static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static String fontOf(TextView view) {
    Typeface typeface = view.getTypeface();
    return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
  }

  private final List<ShadowMediaPlayer> players = new ArrayList<>();

  /** Under Robolectric MediaPlayer.create gives null for a source it has no media info for. */
  @Before public void registerJingle() {
    Context context = RuntimeEnvironment.getApplication();
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.jingle),
        new ShadowMediaPlayer.MediaInfo(800, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  @Test public void homeScreenPopsInButtonsSetsFontsAndPlaysJingleOnce() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
    HomeActivity home = controller.get();
    assertEquals(0f, home.openComments.getScaleX(), 0f);
    assertEquals(1, players.size());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    controller.start().resume().visible();
    idleFor(2000);

    for (FloatingActionButton button :
        new FloatingActionButton[] {home.openYoutube, home.openFacebook, home.openTwitter, home.openComments}) {
      assertEquals(1f, button.getScaleX(), 0.001f);
      assertEquals(1f, button.getScaleY(), 0.001f);
    }
    assertEquals("cooper.ttf", fontOf(home.title));
    assertEquals("federicka.ttf", fontOf(home.homeText));
    assertEquals("federicka.ttf", fontOf(home.webSeries));
    assertEquals("federicka.ttf", fontOf(home.authors));
    // Released once played.
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

    controller.recreate();
    assertEquals(1, players.size());
  }

  @Test public void eachButtonOpensItsScreenWhenConnected() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    FloatingActionButton[] buttons = {home.openYoutube, home.openFacebook, home.openTwitter, home.openComments};
    Class<?>[] screens = {YoutubeActivity.class, FacebookActivity.class, TwitterActivity.class, CommentsActivity.class};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].performClick();
      idleFor(0);
      assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test public void offlineButtonsShowDismissableSnackbarAndOpenNothing() {
    Context context = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    for (FloatingActionButton button :
        new FloatingActionButton[] {home.openYoutube, home.openFacebook, home.openTwitter, home.openComments}) {
      button.performClick();
      idleFor(0);
      assertNull(shadowOf(home).getNextStartedActivity());
      TextView text = home.findViewById(android.support.design.R.id.snackbar_text);
      assertEquals(home.getString(R.string.not_connected), text.getText().toString());
    }

    home.findViewById(android.support.design.R.id.snackbar_action).performClick();
    idleFor(1000);
    assertNull(home.findViewById(android.support.design.R.id.snackbar_text));
  }
}
