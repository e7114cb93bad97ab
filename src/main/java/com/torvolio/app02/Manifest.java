/*
 * Holds the permission string the app uses for MiPush message delivery.
 */
package com.torvolio.app02;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String MIPUSH_RECEIVE = "com.meinv.youyue.permission.MIPUSH_RECEIVE";
  }
}
