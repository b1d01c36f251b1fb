/*
 * Stand-in for the Firebase Remote Config client, which no package registry serves. It holds only
 * the members HomeActivity calls. fetch reads the config as key=value lines over HTTP from the
 * server whose address the system property firebase.remoteconfig.url gives; with none set, every
 * fetch fails.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

  public static final String SERVER_URL_PROPERTY = "firebase.remoteconfig.url";

  private static FirebaseRemoteConfig instance;

  /** One worker, so fetches run in the order they are asked for. */
  private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();

  private final Application application;
  private final Map<String, String> defaults = new HashMap<>();
  private Map<String, String> active = Collections.emptyMap();
  private Map<String, String> fetched;
  private long fetchedAt;
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  private FirebaseRemoteConfig(Application application) {
    this.application = application;
  }

  /** One instance for each application, as the client keeps one for each app. */
  public static synchronized FirebaseRemoteConfig getInstance() {
    Application application = ActivityThread.currentApplication();
    if (instance == null || instance.application != application) {
      instance = new FirebaseRemoteConfig(application);
    }
    return instance;
  }

  /** Reads the defaults from an XML resource of entry elements, each with a key and a value. */
  public synchronized void setDefaults(int resourceId) {
    XmlResourceParser parser = application.getResources().getXml(resourceId);
    try {
      String tag = null;
      String key = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.END_TAG) {
          tag = null;
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
          defaults.put(key, parser.getText());
        }
      }
    } catch (XmlPullParserException | IOException e) {
      throw new IllegalArgumentException("Unreadable defaults resource " + resourceId, e);
    } finally {
      parser.close();
    }
  }

  public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
  }

  public FirebaseRemoteConfigInfo getInfo() {
    return new FirebaseRemoteConfigInfo() {
      @Override public FirebaseRemoteConfigSettings getConfigSettings() {
        synchronized (FirebaseRemoteConfig.this) {
          return settings;
        }
      }
    };
  }

  /**
   * Fetches the config off the main thread. A successful fetch younger than cacheExpirationSeconds
   * is kept and no request is made. The task fails when no server is set or the request fails.
   */
  public Task<Void> fetch(final long cacheExpirationSeconds) {
    return Tasks.call(FETCHER, new Callable<Void>() {
      @Override public Void call() throws IOException {
        synchronized (FirebaseRemoteConfig.this) {
          if (fetched != null && SystemClock.elapsedRealtime() - fetchedAt < cacheExpirationSeconds * 1000) {
            return null;
          }
        }
        Map<String, String> values = download();
        synchronized (FirebaseRemoteConfig.this) {
          fetched = values;
          fetchedAt = SystemClock.elapsedRealtime();
        }
        return null;
      }
    });
  }

  /** Makes the last fetched values the active ones. */
  public synchronized void activateFetched() {
    if (fetched != null) {
      active = fetched;
    }
  }

  /** The active value, else the default, else the empty string. */
  public synchronized String getString(String key) {
    if (active.containsKey(key)) {
      return active.get(key);
    }
    return defaults.containsKey(key) ? defaults.get(key) : "";
  }

  private static Map<String, String> download() throws IOException {
    String address = System.getProperty(SERVER_URL_PROPERTY);
    if (address == null) {
      throw new IOException("No config server: " + SERVER_URL_PROPERTY + " is not set");
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("The config server answered " + connection.getResponseCode());
      }
      Map<String, String> values = new HashMap<>();
      BufferedReader reader = new BufferedReader(
          new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        int equals = line.indexOf('=');
        if (equals > 0) {
          values.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
        }
      }
      return values;
    } finally {
      connection.disconnect();
    }
  }
}
