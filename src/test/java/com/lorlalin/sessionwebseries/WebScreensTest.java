/*
 * Robolectric tests of the four web screens. Each screen loads its URL into a WebView with the id
 * webView behind a pageLoading overlay, then fades the page in when it finishes loading. The tests
 * also check that up closes the screen, that back walks history, that history is restored on
 * recreation, and how YoutubeActivity's full-screen video hides the page and bars. SCREENS and the
 * URL array in the first test are indexed together.
 */
package com.lorlalin.sessionwebseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

  private static final Class<?>[] SCREENS =
      {YoutubeActivity.class, FacebookActivity.class, TwitterActivity.class, CommentsActivity.class};

  /**
   * The cast is unchecked because SCREENS holds Class<?>, and every entry is an Activity subclass.
   * setup() brings the screen to visible.
   */
  @SuppressWarnings("unchecked")
  private static ActivityController<? extends Activity> start(Class<?> screen) {
    return Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
  }

  private static WebView webViewOf(Activity screen) {
    return screen.findViewById(R.id.webView);
  }

  @Test public void eachScreenLoadsItsUrlBehindTheOverlayFadesInAndUpCloses() {
    String[] urls = {YoutubeActivity.YOUTUBE_URL, FacebookActivity.FACEBOOK_URL, TwitterActivity.TWITTER_URL,
        CommentsActivity.COMMENTS_URL};
    for (int i = 0; i < SCREENS.length; i++) {
      Activity screen = start(SCREENS[i]).get();
      WebView webView = webViewOf(screen);
      View overlay = screen.findViewById(R.id.pageLoading);
      assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
      // A page opened again is checked with the server, not taken stale from the cache.
      assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
      assertEquals(View.VISIBLE, overlay.getVisibility());
      assertEquals(0f, webView.getAlpha(), 0f);

      // The page finish is signalled by hand through the client the screen registered, and one
      // second is then allowed for the overlay to hide and the page to fade in.
      shadowOf(webView).getWebViewClient().onPageFinished(webView, urls[i]);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(View.GONE, overlay.getVisibility());
      assertEquals(1f, webView.getAlpha(), 0.001f);

      // android.R.id.home is the up button, which must be handled (true) and must finish the
      // screen.
      assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
      assertTrue(screen.isFinishing());
    }
  }

  @Test public void backWalksThePageHistoryThenClosesTheScreen() {
    for (Class<?> screenClass : new Class<?>[] {FacebookActivity.class, TwitterActivity.class, CommentsActivity.class}) {
      Activity screen = start(screenClass).get();
      WebView webView = webViewOf(screen);
      shadowOf(webView).pushEntryToHistory("https://page.example/1");
      shadowOf(webView).pushEntryToHistory("https://page.example/2");
      KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

      // The first back press steps to the earlier page and keeps the screen open. The second must
      // finish it.
      assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
      assertEquals("https://page.example/1", webView.getUrl());
      assertFalse(screen.isFinishing());
      assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
      assertTrue(screen.isFinishing());
    }
  }

  @Test public void recreatedScreenRestoresItsHistoryInsteadOfReloading() {
    for (Class<?> screenClass : SCREENS) {
      ActivityController<? extends Activity> controller = start(screenClass);
      shadowOf(webViewOf(controller.get())).pushEntryToHistory("https://page.example/visited");
      // After recreation the new WebView must show the visited page, so the screen restores its
      // saved history rather than loading its start URL again.
      controller.recreate();
      WebView webView = webViewOf(controller.get());
      assertEquals("https://page.example/visited", webView.getUrl());
    }
  }

  @Test public void fullScreenVideoHidesThePageAndBarsUntilHiddenOrStopped() {
    ActivityController<? extends Activity> controller = start(YoutubeActivity.class);
    YoutubeActivity screen = (YoutubeActivity) controller.get();
    WebChromeClient client = shadowOf(screen.youtubeWebView).getWebChromeClient();
    final AtomicInteger hidden = new AtomicInteger();
    // Counts each call to onCustomViewHidden, so the test can see when a custom view is declined
    // or hidden.
    WebChromeClient.CustomViewCallback callback = hidden::incrementAndGet;
    View video = new View(screen);

    client.onShowCustomView(video, callback);
    assertSame(video, screen.customViewContainer.getChildAt(0));
    assertEquals(View.VISIBLE, screen.customViewContainer.getVisibility());
    assertEquals(View.GONE, screen.youtubeWebView.getVisibility());
    assertFalse(screen.getSupportActionBar().isShowing());
    // Only the full-screen flag may be set while the video shows.
    assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, screen.getWindow().getDecorView().getSystemUiVisibility());

    // A second view is declined at once; the first stays.
    client.onShowCustomView(new View(screen), callback);
    assertEquals(1, hidden.get());
    assertSame(video, screen.customViewContainer.getChildAt(0));

    // Hiding calls the first view's callback, which brings the count to 2, and restores the page,
    // the action bar and the cleared UI flags.
    client.onHideCustomView();
    assertEquals(2, hidden.get());
    assertEquals(0, screen.customViewContainer.getChildCount());
    assertEquals(View.GONE, screen.customViewContainer.getVisibility());
    assertEquals(View.VISIBLE, screen.youtubeWebView.getVisibility());
    assertTrue(screen.getSupportActionBar().isShowing());
    assertEquals(0, screen.getWindow().getDecorView().getSystemUiVisibility());

    client.onShowCustomView(video, callback);
    // Stopping the screen while a video shows must hide the video as onHideCustomView does, which
    // brings the count to 3.
    controller.pause().stop();
    assertEquals(3, hidden.get());
    assertEquals(View.VISIBLE, screen.youtubeWebView.getVisibility());
    assertTrue(screen.getSupportActionBar().isShowing());

    // The progress view is created once and the same object is returned on every call.
    assertSame(client.getVideoLoadingProgressView(), client.getVideoLoadingProgressView());
  }
}
