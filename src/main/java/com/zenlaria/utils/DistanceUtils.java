/*
 * Formats the great-circle distance between two points given as longitude and latitude strings:
 * whole meters up to 1000, otherwise kilometers with at most two decimals, each with its unit
 * suffix. A null or empty coordinate, or one that fails to parse, gives the unknown label.
 */
package com.zenlaria.utils;

import java.text.DecimalFormat;

public final class DistanceUtils {
  private static double toRadians(double degrees)
  {
    return Math.PI * degrees / 180.0D;
  }

  public static String getDistanceText(String lng1, String lat1, String lng2, String lat2)
  {
    String result;
    if (lng1 != null && lng2 != null && lat1 != null && lat2 != null && !lng1.equals("") && !lng2.equals("") && !lat1.equals("") && !lat2.equals(""))
    {
      result = "未知";
      try
      {
        double lng1Value = Double.valueOf(lng1).doubleValue();
        double lat1Value = Double.valueOf(lat1).doubleValue();
        double lng2Value = Double.valueOf(lng2).doubleValue();
        double lat2Value = Double.valueOf(lat2).doubleValue();
        double radLat1 = toRadians(lat1Value);
        double radLat2 = toRadians(lat2Value);
        double deltaLng = toRadians(lng1Value) - toRadians(lng2Value);
        double latTerm = Math.pow(Math.sin((radLat1 - radLat2) / 2.0D), 2.0D);
        double cosProduct = Math.cos(radLat1) * Math.cos(radLat2);
        // Haversine distance in meters on a sphere of radius 6378137
        double meters = Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLng / 2.0D), 2.0D) * cosProduct + latTerm)) * 2.0D
            * 6378137.0D * 10000.0D) / 10000L;
        // The long division above drops the fraction, so meters are whole: 1234.567 m becomes
        // 1234, which is over 1000 and shows as 1.23 km; exactly 1000 stays in meters.
        if (meters > 1000.0D) {
          result = new StringBuffer(new DecimalFormat("#.##").format(meters / 1000.0D).toString()).append("公里").toString();
        } else {
          result = new StringBuffer(new DecimalFormat("#").format(meters).toString()).append("米").toString();
        }
      } catch (Exception e) {
      }
    }
    else
    {
      result = "未知";
    }
    return result;
  }
}
