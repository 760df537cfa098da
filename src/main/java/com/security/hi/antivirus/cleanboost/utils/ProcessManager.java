/*
 * Builds a list of RunningApp entries for user apps that seem to be running, and kills a chosen
 * subset of them. getRunningApps picks its source by API level: usage stats from the last ten
 * minutes on 24 and up, the AndroidProcesses process list on 22 and 23, and ActivityManager's
 * running processes below that. Each source skips a fixed set of system names, input methods and
 * this app, and keeps only entries that RunningApp reports as valid and not ignored.
 * killListedApps then walks such a list and asks ActivityManager to kill each checked entry.
 */
package com.security.hi.antivirus.cleanboost.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.security.hi.antivirus.cleanboost.utils.apps.RunningApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProcessManager {

	public static ArrayList<RunningApp> getRunningApps(final Context context, ActivityManager am) {
		ArrayList<RunningApp> apps = new ArrayList<RunningApp>();
		// Usage stats return data only when the app has been granted usage access. Without that
		// access the map is empty and the method returns an empty list.
		if(Build.VERSION.SDK_INT >= 24){
			UsageStatsManager usm = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			// apps used within the last 10 minutes
			Map<String, UsageStats> usageStatsMap = usm.queryAndAggregateUsageStats(time - 1000*60*10, time);
			// A null or empty result returns the empty list early.
			if(usageStatsMap== null || usageStatsMap.size()<=0)return apps;
			for (UsageStats usageStats : usageStatsMap.values()) {
				try {
					// The RunningApp is built before the name filter, so an exception from
					// building it or from its checks skips only that package.
					RunningApp ra = new RunningApp(context, usageStats.getPackageName());

				if(usageStats.getPackageName()!=null && !usageStats.getPackageName().equalsIgnoreCase("system")
						&& !usageStats.getPackageName().equalsIgnoreCase("android")
						&& !usageStats.getPackageName().equalsIgnoreCase("com.android.phone")
						&& !usageStats.getPackageName().equalsIgnoreCase("android.process.acore")
						&& !usageStats.getPackageName().equalsIgnoreCase("android.process.media")
						&& !usageStats.getPackageName().equalsIgnoreCase("com.android.bluetooth")
						&& !usageStats.getPackageName().startsWith("com.android.inputmethod")
						&& !usageStats.getPackageName().equals(context.getPackageName())
						&& ra.isValid() && !ra.isIgnored()
								)apps.add(ra);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}else if(Build.VERSION.SDK_INT >= 22) {
		// Used only on API 22 and 23, where the process list comes from the AndroidProcesses
		// library.
		List<AndroidAppProcess> processes=AndroidProcesses.getRunningAppProcesses();
		for(AndroidAppProcess app : processes){
			try {
			RunningApp ra = new RunningApp(context, app.getPackageName());

			if(app.getPackageName()!=null && !app.getPackageName().equalsIgnoreCase("system")
						&& !app.getPackageName().equalsIgnoreCase("android")
						&& !app.getPackageName().equalsIgnoreCase("com.android.phone")
						&& !app.getPackageName().equalsIgnoreCase("android.process.acore")
						&& !app.getPackageName().equalsIgnoreCase("android.process.media")
						&& !app.getPackageName().equalsIgnoreCase("com.android.bluetooth")
						&& !app.getPackageName().startsWith("com.android.inputmethod")
						&& !app.getPackageName().equals(context.getPackageName())
						&& ra.isValid() && !ra.isIgnored()
						 	)apps.add(ra);
		}catch(Exception e){
			e.printStackTrace();
		}
		}

	
	}else{
			
		// The only branch that reads am for listing. Below API 22 the platform still returns other
		// apps' processes here.
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		


			for(ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				String processName = procInfo.processName;
				// A null name is skipped before any other check.
				if(processName==null || processName.equalsIgnoreCase("system")
						|| procInfo.processName.equalsIgnoreCase("android")
						|| procInfo.processName.equalsIgnoreCase("com.android.phone")
						|| procInfo.processName.equalsIgnoreCase("android.process.acore")
						|| procInfo.processName.equalsIgnoreCase("android.process.media")
						|| procInfo.processName.equalsIgnoreCase("com.android.bluetooth")
						|| procInfo.processName.startsWith("com.android.inputmethod")
				|| procInfo.processName.equals(context.getPackageName()))
					continue;
				else {
					try {
						String[] pkgList = procInfo.pkgList;
						// Keeps only processes that host exactly one package named like the
						// process itself. For example, "com.x:remote" or a process shared by two
						// packages is dropped. Only this branch also requires isKillable().
						if ((pkgList != null) && (pkgList.length == 1) && procInfo.processName.equals(pkgList[0])) {
							RunningApp ra = new RunningApp(context, procInfo.processName);
							if(ra.isValid() && ra.isKillable() && !ra.isIgnored() )apps.add(ra);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		 
		}
		return apps;
	}



	/**
	 * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and affects only that
	 * package's background processes.
	 */
	public static void killProcess(ActivityManager am, String processName ){
		am.killBackgroundProcesses(processName);
	}
	
	/**
	 * The returned count is the number of kill requests made, not confirmed kills. This app and
	 * unchecked entries are skipped.
	 */
	public static int killListedApps(final Context context, List<RunningApp> apps, ActivityManager am){
		int killed = 0;
		for(RunningApp app : apps){
			String processName = app.getPackageName();
			if(processName.equals(context.getPackageName())|| !app.isChecked())continue;
			killProcess(am, processName);
			killed++;
		}
		return killed;
	}

}
