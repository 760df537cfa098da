/*
 * Shows one text row per permission name, read straight from the list it was given. getCount,
 * getItem and getView all index that same list, so a change to it needs notifyDataSetChanged
 * before the list view redraws.
 */
package com.security.hi.antivirus.cleanboost.antivirus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;

import java.util.List;

/** Rows of an app's risky permissions, one permission name each. */
public class PermissionAdapter extends BaseAdapter {
    private List<String> permissions;
    private LayoutInflater inflater;

    public PermissionAdapter(List<String> permissions, Context context) {
        this.permissions = permissions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and only a null view inflates a new one. The cast that
        // follows requires the inflated layout's root to be a TextView.
        if (view == null) {
            view = inflater.inflate(R.layout.threats_item_permission, parent, false);
        }
        ((TextView) view).setText(permissions.get(position));
        return view;
    }
}
