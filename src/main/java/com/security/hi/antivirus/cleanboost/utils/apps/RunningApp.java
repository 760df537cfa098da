/*
 * Wraps an installed package's ApplicationInfo, looked up once in the constructor. The checked
 * flag lives only in memory, while the hidden flag is kept per package name in the HiddenApps
 * preferences. Icon and label are loaded from the PackageManager on every call, not cached.
 */
package com.security.hi.antivirus.cleanboost.utils.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app seen running, as listed by ProcessManager. It starts checked, so kill-all
 * closes it unless the user unchecks it. Hiding it stores its package name, and it is ignored
 * in later lists.
 */
public class RunningApp {
	private final Context context;
	private final String packageName;
	private final ApplicationInfo appInfo;
	/**
	 * In memory only; a new instance for the same package starts checked again.
	 */
	private boolean checked = true;

	/**
	 * Throws NameNotFoundException when the package is not installed.
	 */
	public RunningApp(Context context, String packageName) throws PackageManager.NameNotFoundException {
		this.context = context;
		this.packageName = packageName;
		this.appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
	}

	private SharedPreferences hiddenApps() {
		return context.getSharedPreferences("HiddenApps", Context.MODE_PRIVATE);
	}

	/**
	 * Reflects ApplicationInfo.enabled as read at construction; later enabling or disabling is not
	 * seen.
	 */
	public boolean isValid() {
		return appInfo.enabled;
	}

	public boolean isIgnored() {
		// Defaults to false, so a package that was never hidden is listed.
		return hiddenApps().getBoolean(packageName, false);
	}

	public void setHidden(boolean hidden) {
		hiddenApps().edit().putBoolean(packageName, hidden).apply();
	}

	// System and persistent apps are not closed.
	public boolean isKillable() {
		// Either flag blocks killing: a set FLAG_SYSTEM gives a non-zero mask and so false.
		return (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT)) == 0;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Drawable getIcon() {
		return appInfo.loadIcon(context.getPackageManager());
	}

	public String getLabel() {
		return appInfo.loadLabel(context.getPackageManager()).toString();
	}
}
