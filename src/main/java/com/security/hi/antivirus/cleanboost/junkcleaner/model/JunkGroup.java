/*
 * Plain holder for one category of junk: a type code from the GROUP_ constants, display name,
 * icon, total size, selection flag and its JunkInfo entries.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkGroup {
	public static final int GROUP_CACHE = 0;
	public static final int GROUP_APK = 1;
	public static final int GROUP_TMP = 2;
	public static final int GROUP_LOG = 3;
	public static final int GROUP_ADV = 4;

	public boolean mChecked = true;

	public long mSize;

	public String mName;

	public Drawable img;

	public ArrayList<JunkInfo> mChildren;
	
}
