/*
 * Static helpers called from Unity-side code that read device facts and one stored consent string.
 * Preferences come from the default shared preferences of the application behind the Unity
 * player's current activity and are cached after the first call. The other methods query the
 * activity manager, the package manager or /proc/cpuinfo directly.
 */
package com.quameza.nativebridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class AndroidUtils {
	/**
	 * Filled lazily by GetSharePreferences; UnityPlayer.currentActivity must be non-null on the
	 * first call.
	 */
	private static SharedPreferences defaultSharedPreferences = null;
	
	public static int GetAndroidVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static String GetIABTCFPurposeConsents() {
		return getAsString("IABTCF_PurposeConsents", "");
	}
	
	public static SharedPreferences GetSharePreferences(){
		if(defaultSharedPreferences == null)
		{
			defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext());
		}
		return  defaultSharedPreferences;
	}
	
	/**
	 * Get value of name param as a string; "true"/"false" become "1"/"0".
	 */
	private static String getAsString(String name, String defaultValue) {
		// getAll is used so a value of any stored type can be read. Non-string values go through
		// String.valueOf, so an Integer 5 gives "5" and a Boolean true gives "true", not "1"; only
		// the string values "true" and "false" are mapped.
		Map<String, ?> all = GetSharePreferences().getAll();
		Object obj = all.get(name);
		if(obj==null){
			return defaultValue;
		}
		if(!(obj instanceof String)){
			return String.valueOf(obj);
		}
		String ret = (String) obj;
		if("true".equals(ret)){
			ret = "1";
		}else if("false".equals(ret)){
			ret = "0";
		}
		return ret;
	}
	
	/*
	 * Get GL ES version.
	 */
	public static String getGlEsVersion(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		int version = info.reqGlEsVersion;    
		// reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower 16
		// bits, so 0x00030002 gives "3.2".
		return (version >> 16) + "." + (version & 0xffff);
	}
	
	/*
	 * Get total memory, unit is byte.
	 */
	public static long getTotalMemory(Context context) {
	    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);//获得系统里面的运行内存卡
	    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.totalMem;
	}
	
	public static boolean isAndroidGoEdition(Context context) {
		boolean gmailPresent = isPreInstalledApp(context, "com.google.android.gm.lite");
		boolean youtubePresent = isPreInstalledApp(context, "com.google.android.apps.youtube.mango");
		boolean mapsPresent = isPreInstalledApp(context, "com.google.android.apps.searchlite");
		boolean assistantPresent = isPreInstalledApp(context, "com.google.android.apps.assistant");
	
		// Each of the four Go apps is enough on its own.
		return assistantPresent | mapsPresent | gmailPresent | youtubePresent;
	}

	private static boolean isPreInstalledApp(Context context, String pkg) {
	    try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
	        // A package counts only if it is installed and carries the system or updated-system
	        // flag, so a copy the user installed gives false.
	        if (pi != null && (pi.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
	            return true;
	        } else {
	            return false; 
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        // A missing package yields false rather than an error.
	        return false;
	    }
	}

	/*
	 * Get cpu name.
	 */
	public static String getCpuName() {
		String lastLine = "";
		try (FileReader fr = new FileReader("/proc/cpuinfo");
			  BufferedReader reader = new BufferedReader(fr)) {
			  String line;
			  // Only the final line is kept; it is the one checked for the Hardware field.
			  while ((line = reader.readLine()) != null) {
				  lastLine = line;
			  }
			  if(lastLine.contains("Hardware")){
				  // Splits at the first colon followed by whitespace, so "Hardware\t: X" yields
				  // "X".
				  String[] parts = lastLine.split(":\\s+", 2);
				  return parts[1]; /* should goto the certain line to find hardware info, 
				                              should considering various situations such as parse error.  */
			  }
		  } catch (FileNotFoundException e) {
		    e.printStackTrace();
		  } catch (IOException e) {
		    e.printStackTrace();
		}
		// Returned when the last line has no Hardware field or when reading the file fails.
		return "Failed";
	}

}
