/*
 * Binds a list of apps to rows showing each app's icon and label, both resolved through the
 * PackageManager when a row is bound. getView passes each item through the overridable appInfo
 * hook, so subclasses can keep another item type in the same untyped list.
 */
package com.security.hi.antivirus.cleanboost.antivirus.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;

import java.util.List;

/** Rows of apps whose APK matched the virus database: icon and name. */
public class VirusAdapter extends BaseAdapter {
    /**
     * Untyped so that subclasses can hold their own item type; only appInfo interprets the
     * elements.
     */
    private List<?> apps;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    public VirusAdapter(List<?> apps, Context context) {
        this.apps = apps;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.threats_item_app, parent, false);
        }
        // Icon and label are loaded from the PackageManager every time a row is bound.
        ApplicationInfo info = appInfo(apps.get(position));
        ((ImageView) view.findViewById(R.id.img_app_icon)).setImageDrawable(info.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.txt_app_name)).setText(info.loadLabel(packageManager));
        return view;
    }

    /** The app a row shows; items here are ApplicationInfo. */
    protected ApplicationInfo appInfo(Object item) {
        // Default hook for items that already are ApplicationInfo; any other item type throws
        // ClassCastException here unless a subclass overrides the hook.
        return (ApplicationInfo) item;
    }
}
