/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zenlaria.jincan;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.zenlaria.jincan.permission.JPUSH_MESSAGE";
  }
}
