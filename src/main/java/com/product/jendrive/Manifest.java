/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.product.jendrive;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.product.jendrive.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.product.jendrive.permission.MAPS_RECEIVE";
  }
}
