/*
 * Robolectric tests of HomeActivity: a remote config fetch that sets the static start URLs of
 * YoutubeActivity and CommentsActivity, the button pop-in, the fonts, the one-time jingle,
 * navigation and the offline snackbar. The @Before method registers the jingle's media info and
 * collects every created player into players. The @After method stops the config server and
 * restores the system property and both URL fields, because the tests change them. A config test
 * calls serveConfig first, so the property is set before startHomeAndAwaitFetch starts the
 * activity and its fetch.
 */
package com.lorlalin.sessionwebseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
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

  /**
   * These are read when the class loads, so stopConfigServer can put the original URLs back after
   * each test. Without that, a URL one test assigns would carry into the next.
   */
  private static final String START_YOUTUBE_URL = YoutubeActivity.YOUTUBE_URL;
  private static final String START_COMMENTS_URL = CommentsActivity.COMMENTS_URL;

  /**
   * Filled by the create listener registered in registerJingle, in creation order, so a test can
   * count how many MediaPlayers the activity made.
   */
  private final List<ShadowMediaPlayer> players = new ArrayList<>();
  /**
   * Stays null in tests that never call serveConfig, which is why stopConfigServer checks it.
   */
  private HttpServer configServer;

  /**
   * Advances the paused main looper's clock by millis and runs every task due by then. idleFor(0)
   * runs only what is already queued, such as a posted fetch listener.
   */
  private static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Reads the family name that the legacy typeface shadow records. The tests compare it with the
   * asset file name the activity loaded.
   */
  private static String fontOf(TextView view) {
    Typeface typeface = view.getTypeface();
    return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
  }

  /** Under Robolectric MediaPlayer.create gives null for a source it has no media info for. */
  @Before public void registerJingle() {
    Context context = RuntimeEnvironment.getApplication();
    // Duration 800 ms with no preparation delay, so the 2000 ms idle in the jingle test runs well
    // past the end of playback.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.jingle),
        new ShadowMediaPlayer.MediaInfo(800, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  @After public void stopConfigServer() {
    if (configServer != null) {
      // A delay of 0 closes the server at once without waiting for open exchanges.
      configServer.stop(0);
    }
    System.clearProperty(FirebaseRemoteConfig.SERVER_URL_PROPERTY);
    YoutubeActivity.YOUTUBE_URL = START_YOUTUBE_URL;
    CommentsActivity.COMMENTS_URL = START_COMMENTS_URL;
  }

  /** Serves body with the given status on loopback, and points the remote config at it. */
  private void serveConfig(final int status, String body) throws IOException {
    final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default. The
    // real port is read back for the property.
    configServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // The context at "/" answers every path, including the /config path the property names. The
    // same status and body go out for every request. Because HttpExchange treats a length of 0 as
    // chunked, an empty body would still be sent with no fixed length.
    configServer.createContext("/", exchange -> {
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    configServer.start();
    System.setProperty(FirebaseRemoteConfig.SERVER_URL_PROPERTY,
        "http://localhost:" + configServer.getAddress().getPort() + "/config");
  }

  /** Starts the home screen and returns once the listener of its config fetch has run. */
  private static void startHomeAndAwaitFetch() throws InterruptedException {
    // setup() takes the activity through create, start, resume and visible.
    Robolectric.buildActivity(HomeActivity.class).setup();
    // The stand-in fetches on one thread in order: once this later fetch is done, the activity's
    // is too, and its listener waits on the main looper.
    final CountDownLatch fetched = new CountDownLatch(1);
    // Runnable::run runs the listener on whichever thread completes the task, so the latch does
    // not depend on the main looper, which only advances when the test idles it. Counting down on
    // completion means a failed fetch releases the wait too.
    FirebaseRemoteConfig.getInstance().fetch(3600).addOnCompleteListener(Runnable::run, task -> fetched.countDown());
    // The 10-second bound makes a stalled fetch fail the test instead of hanging it.
    assertTrue(fetched.await(10, TimeUnit.SECONDS));
    // Runs the activity's completion listener, which is queued on the main looper, so the URL
    // fields are set before the assertions.
    idleFor(0);
  }

  @Test public void fetchedConfigSetsTheUrls() throws Exception {
    serveConfig(200, "playlist_url=https://videos.example/list\ncomments_url=https://talk.example/\n");
    startHomeAndAwaitFetch();
    assertEquals("https://videos.example/list", YoutubeActivity.YOUTUBE_URL);
    assertEquals("https://talk.example/", CommentsActivity.COMMENTS_URL);
  }

  @Test public void keyMissingFromFetchedConfigTakesItsDefault() throws Exception {
    // Preset to a stale value, so the test fails if the missing key merely leaves the field alone.
    // It expects the field's load-time value, so the defaults must give that same URL.
    CommentsActivity.COMMENTS_URL = "https://stale.example/";
    serveConfig(200, "playlist_url=https://videos.example/other\n");
    startHomeAndAwaitFetch();
    assertEquals("https://videos.example/other", YoutubeActivity.YOUTUBE_URL);
    assertEquals(START_COMMENTS_URL, CommentsActivity.COMMENTS_URL);
  }

  @Test public void failedFetchKeepsTheUrls() throws Exception {
    YoutubeActivity.YOUTUBE_URL = "https://videos.example/kept";
    CommentsActivity.COMMENTS_URL = "https://talk.example/kept";
    // The first fetch has no server address set, and the second gets a 500 answer. Neither may
    // overwrite the preset URLs.
    startHomeAndAwaitFetch();
    serveConfig(500, "playlist_url=https://videos.example/list\n");
    startHomeAndAwaitFetch();
    assertEquals("https://videos.example/kept", YoutubeActivity.YOUTUBE_URL);
    assertEquals("https://talk.example/kept", CommentsActivity.COMMENTS_URL);
  }

  @Test public void homeScreenPopsInButtonsSetsFontsAndPlaysJingleOnce() {
    // create() only: the jingle must already be playing and the buttons must still be at scale 0
    // before start and resume.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
    HomeActivity home = controller.get();
    assertEquals(0f, home.openComments.getScaleX(), 0f);
    assertEquals(1, players.size());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    controller.start().resume().visible();
    // 2000 ms covers the pop-in animations and the 800 ms jingle.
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

    // Recreating the activity must not create a second player, so the jingle plays once.
    controller.recreate();
    assertEquals(1, players.size());
  }

  @Test public void eachButtonOpensItsScreenWhenConnected() {
    // Robolectric reports an active network by default, so each click should start its screen.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    FloatingActionButton[] buttons = {home.openYoutube, home.openFacebook, home.openTwitter, home.openComments};
    Class<?>[] screens = {YoutubeActivity.class, FacebookActivity.class, TwitterActivity.class, CommentsActivity.class};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].performClick();
      idleFor(0);
      // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
      // its own click started.
      assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test public void offlineButtonsShowDismissableSnackbarAndOpenNothing() {
    Context context = RuntimeEnvironment.getApplication();
    // Set before the activity is built, so every click runs with no active network.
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

    // Clicking the snackbar action dismisses it. The 1000 ms idle lets the dismiss animation
    // finish, so the text view is gone.
    home.findViewById(android.support.design.R.id.snackbar_action).performClick();
    idleFor(1000);
    assertNull(home.findViewById(android.support.design.R.id.snackbar_text));
  }
}
