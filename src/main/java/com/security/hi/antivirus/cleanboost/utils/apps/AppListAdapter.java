/*
 * Adapts a list of RunningApp entries to rows that show an icon, a label and a kill checkbox.
 * getView recycles rows through a ViewHolder stored as the view's tag and rebinds it to the row's
 * app on every call. A checkbox change is passed on to CPUHeatingAppsActivity.toggleCheckBox
 * together with that holder. The list is kept by reference, not copied.
 */
package com.security.hi.antivirus.cleanboost.utils.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUHeatingAppsActivity;

import java.util.ArrayList;

/**
 * For showing the list of running apps in a listview with checkboxes.
 */
public final class AppListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<RunningApp> apps;
	/**
	 * Private and never reassigned, so the checkbox is always looked up and shown.
	 */
	private boolean showCheckBox = true;

	public AppListAdapter(Context context, ArrayList<RunningApp> apps) {
		inflater = LayoutInflater.from(context);
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RunningApp runningApp= apps.get(position);
		ViewHolder viewHolder;
		if (convertView == null){
			// Inflated with a null root, so layout parameters from the row layout's root element
			// are not applied against the parent.
			convertView = inflater.inflate(R.layout.cpu_list_model,
					null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}
		else viewHolder = (ViewHolder) convertView.getTag();
			
		// Recycled rows carry the holder of an earlier app, so the binding is reset on every call.
		viewHolder.app = runningApp;
		// The checkbox is looked up on every bind, including recycled rows.
		if(showCheckBox) viewHolder.killCheck = (CheckBox) convertView.findViewById(R.id.kill_check);
		convertView.setVisibility(View.VISIBLE);
		Drawable icon = runningApp.getIcon();
		// Apps without an icon get a stock platform icon.
		if(icon==null) viewHolder.icon.setImageResource(android.R.drawable.ic_menu_info_details);
		else viewHolder.icon.setImageDrawable(icon);
		viewHolder.title.setText(runningApp.getLabel());
		if(showCheckBox){
			viewHolder.killCheck.setVisibility(View.VISIBLE);
			// The checked state comes from the model, so a recycled row does not keep the previous
			// app's tick.
			viewHolder.killCheck.setChecked(runningApp.isChecked());	
		}
		// A new listener replaces the old one on each bind. It passes the holder, whose app field
		// now points to this row's app.
		viewHolder.killCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CPUHeatingAppsActivity.toggleCheckBox(viewHolder);
			}} );
		return convertView;
	}
}
