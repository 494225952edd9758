/*
 * Gives this device's IPv4 address as dotted text: the Wi-Fi address when Wi-Fi is connected,
 * otherwise the first non-loopback IPv4 address across all network interfaces, or null when none
 * is found or any step throws.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 *网络处理类
 */
public final class NetworkUtils
{
  public static String getIpAddress(Context context)
  {
    try {
      // If the device reports no Wi-Fi network info, this line throws, and the catch returns null
      // without scanning the interfaces.
      if (((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){//判断是WIFI连接;
      WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
      int ipAddress = wifiInfo.getIpAddress();
      StringBuilder builder = new StringBuilder();
      // The int holds the first octet in its low byte, so octets are taken lowest first, and >>
      // binds tighter than &; e.g. 0x0101A8C0 gives 192.168.1.1.
      builder.append((ipAddress & 0xFF)).append(".");
      builder.append(0xFF & ipAddress >> 8).append(".");
      builder.append(0xFF & ipAddress >> 16).append(".");
      builder.append(0xFF & ipAddress >> 24);
      return builder.toString();
    }
      //获得本机所有的IP地址
      Enumeration en = NetworkInterface.getNetworkInterfaces();
    while (en.hasMoreElements()) {
      NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
      Enumeration enIp = networkInterface.getInetAddresses();
      
      while (enIp.hasMoreElements()) {
        InetAddress inetAddress =  (InetAddress) enIp.nextElement();
        if (!inetAddress.isLoopbackAddress()
            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
          return inetAddress.getHostAddress().toString();
        }
      }
    }
 }catch (Exception e) {
     new StringBuilder(" 获取IP出错了!!!!"
              + "请保证是WIFI,或者请重新打开网络!\n").append(e.getMessage());
    }
    return null;
  }
}
