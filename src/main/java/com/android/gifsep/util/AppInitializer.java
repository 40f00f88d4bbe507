/*
 * Reads the app's manifest meta-data as strings, returns fixed identifier strings, and keeps a
 * channel value in a file named channelFile in the directory from StorageUtils.getChannelDir().
 * loadMetaData fills a static cache that getMetaString checks first; keys missing from the cache
 * are read from the package manager on every call and are not added to it. Errors in these methods
 * are caught, so callers get null, an empty string or partial text instead of an exception.
 */
package com.android.gifsep.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppInitializer {

	/**
	 * Maps each meta-data name to its string form; a name whose value was not a String, Integer or
	 * Boolean is kept with a null value.
	 */
	private static Map<String, String> metaDataCache = new HashMap<String, String>();
	
	public static void loadMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (appInfo != null) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				Set<String> keySet = metaData.keySet();
				if (keySet != null && keySet.size() > 0) {
					Iterator<String> iter = keySet.iterator();
					while (iter.hasNext()) {
						String name = iter.next();
						Object value = metaData.get(name);
						String valueStr = null;
						if (value instanceof String) {
							valueStr = (String) value;
						} else if (value instanceof Integer) {
							valueStr = String.valueOf(value);
						} else if (value instanceof Boolean) {
							valueStr = String.valueOf(value);
						}
						metaDataCache.put(name, valueStr);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static String getMetaString(Context context, String key) {
		String value = null;
		// A cached null still counts as a hit, so the manifest is not read again. Boolean values
		// are only reachable through the cache, because the uncached path converts only String and
		// Integer.
		if (metaDataCache.containsKey(key)) {
			value = metaDataCache.get(key);
		} else if (context == null || key == null) {
			return null;
		} else {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = null;
				if (appInfo != null) {
					metaData = appInfo.metaData;
				}
				if (metaData != null) {
					Object obj = metaData.get(key);
					if (obj instanceof String) {
						value = (String) obj;
					} else if (obj instanceof Integer) {
						value = String.valueOf(obj);
					} 
				}
			} catch (Exception e) {
			}
    	}
		return value;
	}

	public static String getPlaceholderId(Context context) {
		String pid = "00000000";
		return pid;
	}

	public static String getSdkVersion(Context context) {
		return "Caiman_Android3.01.150210";
	}

	
	public static String readChannel(Context context) {
		
		StringBuffer channelInfo = new StringBuffer();
		// Returns an empty string when the file does not exist; after a read error it returns
		// whatever was read before the failure, with each byte appended as one char.
		File file = new File(StorageUtils.getChannelDir(context)+"//"+"channelFile");
		if(file.exists()) {
			try {
		        FileInputStream input = new FileInputStream(file);
		        int count = 0;
		        while ((count = input.read()) != -1) {
		        	channelInfo.append((char) count);
		        }
		        input.close();
		    } catch (FileNotFoundException ex) {
		    	ex.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
			}
			
			return channelInfo.toString();
		} else {
			return "";
		}
	}
	
	public static void writeChannel(Context context, String channel) {
		
		try {
			File file = new File(StorageUtils.getChannelDir(context),"channelFile");
			FileOutputStream output = new FileOutputStream(file);
			// Replaces any earlier content of the file. A null channel or a failed write throws
			// inside the try, and the exception is dropped.
			output.write(channel.getBytes());
			
			output.close();
		} catch (Exception e) {
		}
	}
}
