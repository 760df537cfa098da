/*
 * Holds one list row's views and the RunningApp currently bound to it.
 */
package com.security.hi.antivirus.cleanboost.utils.apps;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{
	TextView title;
	ImageView icon;
	public CheckBox killCheck;
	public RunningApp app;
}
