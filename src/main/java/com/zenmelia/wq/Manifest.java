/*
 * Holds two permission name strings as constants, grouped in a nested permission class.
 */
package com.zenmelia.wq;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";

    public static final String JPUSH_MESSAGE="com.zenmelia.wq.permission.JPUSH_MESSAGE";
  }
}
