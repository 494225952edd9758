/*
 * Stores string values as UTF-8 files in a folder under Context.getCacheDir. get only builds the
 * handle, put creates the folder on the first write, getAsString reads a value back and clear
 * empties the folder. Each key's file is named by the key's hashCode in decimal.
 */
package com.zenlaria.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file cache: each key is one file in the folder of the given name inside the app's cache folder.
 */
public final class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context, String cacheName) {
		return new ACache(new File(context.getCacheDir(), cacheName));
	}

	private File file(String key) {
		// e.g. the key "a" has hashCode 97, so its file is named "97".
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/**
	 * Returns null when the key was never put or the cache was cleared.
	 */
	public String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			// The array is sized from file.length() and filled by readFully; any IOException
			// returns null.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void put(String key, String value) {
		// mkdirs changes nothing once the folder exists; opening the stream overwrites any earlier
		// value of the key.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		// listFiles returns null while the folder does not exist yet; the folder itself is kept.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
