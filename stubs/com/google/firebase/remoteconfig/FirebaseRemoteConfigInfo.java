/*
 * Stand-in for the Firebase Remote Config client's info, with only what HomeActivity reads.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
  FirebaseRemoteConfigSettings getConfigSettings();
}
