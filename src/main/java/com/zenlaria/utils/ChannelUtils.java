/*
 * Finds the app's distribution channel by trying, in turn, a static in-memory cache, the default
 * shared preferences, the name of a marker entry under META-INF in the installed APK, and finally
 * the caller's default. A stored value counts only if it was saved with the current version code,
 * so after an update the APK is read again. A channel found in the APK is cached for the process
 * and written back to preferences with the version code; the default is never cached or stored.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtils {
    private static String channelCache;

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // A stored channel is only used when it was saved for the current version code
        if (versionCode == -1) {
            channelCache = "";
        } else {
            int storedVersion = defaultSharedPreferences.getInt("cztchannel_version", -1);
            if (storedVersion == -1) {
                channelCache = "";
            } else if (versionCode != storedVersion) {
                channelCache = "";
            } else {
                channelCache = defaultSharedPreferences.getString("cztchannel", "");
            }
        }
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }
        // Each call with an empty cache ends up here again, so a missing channel means the APK is
        // rescanned every time.
        channelCache = readChannelFromApk(context, "cztchannel");
        if (!TextUtils.isEmpty(channelCache)) {
            String channel = channelCache;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString("cztchannel", channel);
            edit.putInt("cztchannel_version", getVersionCode(context));
            // commit writes synchronously before the channel is returned.
            edit.commit();
            return channelCache;
        }else{
            return defaultChannel;
        }
    }
    
    // Returns what follows the first "_" in the name of the first APK entry starting with META-INF/<channelKey>
    private static String readChannelFromApk(Context context, String channelKey) {
        ZipFile zipFile = null;
            String sourceDir = context.getApplicationInfo().sourceDir;
            String prefix = new StringBuilder("META-INF/").append(channelKey).toString();
            String entryName = "";
            Enumeration entries;
            ZipEntry zipEntry;
        try {
                    zipFile = new ZipFile(sourceDir);
           
                    entries = zipFile.entries();
                    // Stops at the first entry whose name starts with the prefix, or with an empty
                    // name once entries run out; an unreadable APK also yields an empty name.
                    do {
                        if (entries.hasMoreElements()) {
                            zipEntry = (ZipEntry) entries.nextElement();
                            entryName = zipEntry.getName();
                        } else {
                            entryName = "";
                            break;
                        }
                    } while (!entryName.startsWith(prefix));
            } catch (IOException exception) {
               exception.printStackTrace();
               entryName = "";
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException closeException) {
                       closeException.printStackTrace();
                    }
                }
            }
               // Everything after the first underscore is kept: META-INF/cztchannel_abc_1 yields
               // abc_1, while a name with no underscore, or only a trailing one, yields an empty
               // string.
               String[] split = entryName.split("_");
                if (split == null || split.length < 2) {
                    return "";
               }
            return entryName.substring(split[0].length() + 1);
        }
    
    /**
     * Gives -1 when the package cannot be found, which getChannel treats as having no stored
     * channel.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
           versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
     }
       return versionCode;
    }
}
