/*
 * True only for the exact string "1"; null and any other value give false.
 */
package com.zenlaria.utils;

public final class FlagUtils
{
  public static boolean isOne(String value)
  {
    return "1".equals(value);
  }
}
