/*
 * Exposes one permission name string as a constant under the nested permission class.
 */
package com.lorlalin.sessionwebseries;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lorlalin.sessionwebseries.permission.C2D_MESSAGE";
  }
}
