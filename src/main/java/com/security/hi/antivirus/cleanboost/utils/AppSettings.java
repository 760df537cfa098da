/*
 * Keeps the app's settings as public static fields that mirror the default SharedPreferences.
 * loadSettings, or the constructor, binds prefs and a shared editor, then copies each stored key
 * over its field; a field keeps its current value when its key is absent. Each setter updates the
 * field and commits the matching key through that editor, so one of those two must have run
 * earlier in the process. Times are stored as yyyyMMddHHmm strings, and minutesSince turns them
 * into elapsed minutes.
 */
package com.security.hi.antivirus.cleanboost.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSettings {
	public static SharedPreferences prefs;
	public static boolean notificationEnabled = true;
	public static boolean soundsEnabled = false;
	public static String temperatureUnit = "C";
	/**
	 * A numeric string; AlarmReceiver treats any value above 0 as enabled.
	 */
	public static String autoKillLevel = "1";
	/**
	 * A number of milliseconds, here 1800000 / 60000 = 30 minutes, which AlarmReceiver adds to
	 * System.currentTimeMillis().
	 */
	public static String autoKillFrequency = "1800000";
	public static String securityLevel = "0";
	public static String coolTime = "0";
	public static String cleanTime = "0";
	public static String boostTime = "0";
	public static String saveTime = "0";
	public static String temperature = "0";
	public static String percent = "0";
	/**
	 * Holds "0" to "3", advanced one step at a time by AlarmReceiver.
	 */
	public static String lastNotification = "0";

	/**
	 * Shared by all setters and replaced on each load; it is null until loadSettings or the
	 * constructor has run.
	 */
	private static SharedPreferences.Editor editor;
	
	public static String getBoostTime() {
		return boostTime;
	}

	public static void setBoostTime(String boostTime) {
		AppSettings.boostTime = boostTime;
		editor.putString("BoostTime", boostTime);
		editor.commit();
	}
	
	public static String getCleanTime() {
		return cleanTime;
	}

	public static String getLastNotification() {
		return lastNotification;
	}

	public static void setCleanTime(String cleanTime) {
		AppSettings.cleanTime = cleanTime;
		editor.putString("CleanTime", cleanTime);
		editor.commit();
	}
	
	public static String getCoolTime() {
		return coolTime;
	}

	public static String getPercent() {
		return percent;
	}

	public static void setCoolTime(String coolTime) {
		// Unlike the other setters, this one catches failures such as a null editor. In that case
		// the field is still updated but the preference is not saved.
		try {
			AppSettings.coolTime = coolTime;
			editor.putString("CoolTime", coolTime);
			editor.commit();
		}catch(NullPointerException ne){
			ne.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void setLastNotification(String notification) {
		AppSettings.lastNotification = notification;
		editor.putString("LastNotification", notification);
		editor.commit();
	}

	/**
	 * Minutes from a stored yyyyMMddHHmm time (CoolTime, BoostTime, CleanTime) to now. The unset
	 * value "0" counts as long ago.
	 */
	public static long minutesSince(String time) {
		try {
			// A time stored 90 minutes ago gives 90, because integer division drops the leftover
			// seconds. A stored time later than now gives a negative result.
			return (new Date().getTime() - new SimpleDateFormat("yyyyMMddHHmm").parse(time).getTime()) / 60000;
		} catch (ParseException e) {
			// Long.MAX_VALUE makes any "at least N minutes ago" check pass.
			return Long.MAX_VALUE;
		}
	}

	/**
	 * Does the same binding as loadSettings, which repeats it anyway.
	 */
	public AppSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		loadSettings(context);
	}

	public static void loadSettings(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		if(prefs.contains("IsNotificationEnabled"))
			AppSettings.notificationEnabled = prefs.getBoolean("IsNotificationEnabled", AppSettings.notificationEnabled);
		if(prefs.contains("IsSoundsEnabled"))
			AppSettings.soundsEnabled = prefs.getBoolean("IsSoundsEnabled", AppSettings.soundsEnabled);
		if(prefs.contains("TemperatureUnit"))
			AppSettings.temperatureUnit = prefs.getString("TemperatureUnit", AppSettings.temperatureUnit);
		if(prefs.contains("AutoKillLevelValue"))
			AppSettings.autoKillLevel = prefs.getString("AutoKillLevelValue", AppSettings.autoKillLevel);
		if(prefs.contains("AutoKillFrequecyValue"))
			AppSettings.autoKillFrequency = prefs.getString("AutoKillFrequecyValue", AppSettings.autoKillFrequency);
		if(prefs.contains("SecurityLevel"))
			AppSettings.securityLevel = prefs.getString("SecurityLevel", AppSettings.securityLevel);
		if(prefs.contains("CoolTime"))
			AppSettings.coolTime = prefs.getString("CoolTime", AppSettings.coolTime );
		if(prefs.contains("CleanTime"))
			AppSettings.cleanTime = prefs.getString("CleanTime", AppSettings.cleanTime );
		if(prefs.contains("BoostTime"))
			AppSettings.boostTime = prefs.getString("BoostTime", AppSettings.boostTime );
		if(prefs.contains("SaveTime"))
			AppSettings.saveTime = prefs.getString("SaveTime", AppSettings.saveTime );
		if(prefs.contains("Temperature"))
			AppSettings.temperature = prefs.getString("Temperature", AppSettings.temperature);
		if(prefs.contains("Percent"))
			AppSettings.percent = prefs.getString("Percent", AppSettings.percent);
		if(prefs.contains("LastNotification"))
			AppSettings.lastNotification = prefs.getString("LastNotification", AppSettings.lastNotification);
	}
}
