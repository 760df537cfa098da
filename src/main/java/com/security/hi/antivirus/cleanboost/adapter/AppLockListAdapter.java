/*
 * Backs the app-lock list, where each row shows an installed app's icon, its label and a checkbox
 * for whether it is locked, and tapping the row toggles the lock through LockedAppStore. The
 * constructor loads the stored lock entries. A background task then attaches each entry's
 * ApplicationInfo, drops entries whose package or icon can't be resolved, sorts the rest and swaps
 * them in on the UI thread. On API 21 and above, locking an app first needs usage stats access;
 * without it a dialog sends the user to the usage access settings instead. The firstTime flag only
 * changes which row layout is inflated.
 */
package com.security.hi.antivirus.cleanboost.adapter;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.CommLockInfo;
import com.security.hi.antivirus.cleanboost.applocker.service.LockedAppStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLockListAdapter extends BaseAdapter {
    private Activity activity;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    /**
     * Replaced whole by the background load; until then it is the store's list, whose entries may
     * still lack ApplicationInfo.
     */
    private List<CommLockInfo> lockInfos;
    private LockedAppStore appLockService;
    private AppLockChangeListener lockListener;
    /**
     * Sorting and the final refresh run only when this is 1, which is its starting value.
     */
    private int sortMode = 1;
    /**
     * Chooses the row layout in createItemView and is set once by the constructor.
     */
    private boolean firstTime = false;

    public AppLockListAdapter(Activity activity, boolean firstTime) {
        this.activity = activity;
        this.firstTime = firstTime;
        this.inflater = LayoutInflater.from(activity);
        activity.getResources();
        init();
    }

    private View createItemView() {
        View itemView;
        if (firstTime)
            itemView = inflater.inflate(R.layout.applock_item_firsttime, null);
        else
            itemView = inflater.inflate(R.layout.applock_item, null);
        AppItemViewHolder holder = new AppItemViewHolder();
        holder.rowView = itemView.findViewById(R.id.layout_item);
        holder.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView detail = (TextView) itemView.findViewById(R.id.tv_detail);
        holder.lockCheck = (CheckBox) itemView.findViewById(R.id.iv_lock);
        // The holder is kept as the tag so getView can rebind a recycled view without looking its
        // children up again.
        itemView.setTag(holder);
        return itemView;
    }

    private void loadAppInfoAsync() {
        new AsyncTask<Void, Void, Void>() {
            // Entries are dropped and sorted in a copy, which replaces the shown list on the UI thread.
            private List<CommLockInfo> loaded = new ArrayList<CommLockInfo>(lockInfos);

            @Override
            protected Void doInBackground(Void... arg0) {
                // The list is walked by index because entries are removed during the walk. After a
                // removal, i is decremented so the same index is visited again, now holding the
                // next entry: removing at 3 sets i to 2, and the loop brings it back to 3.
                for (int i = 0; i < loaded.size(); i++) {
                    CommLockInfo inf = loaded.get(i);

                    ApplicationInfo mAppInfo = null;
                    try {
                        // A NameNotFoundException leaves mAppInfo null, so the entry is dropped
                        // below.
                        mAppInfo = packageManager.getApplicationInfo(inf.getPackageName(),
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (mAppInfo != null) {
                        Drawable icon = packageManager.getApplicationIcon(mAppInfo);
                        if (icon != null) {
                            inf.setAppInfo(mAppInfo);
                            // The copy shares its CommLockInfo objects with the shown list, so
                            // shown rows gain icons as setAppInfo runs. Refreshing only at indices
                            // 0, 7, 14 and so on limits how often the list redraws during the
                            // load.
                            if (i % 7 == 0) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            loaded.remove(inf);
                            i--;
                        }
                    } else {
                        loaded.remove(inf);
                        i--;
                    }
                }
                if (sortMode == 1)
                    Collections.sort(loaded, AntivirusApplication.lockInfoComparator);

                return null;
            }

            @Override
            protected void onPostExecute(Void arg0) {
                // The swap happens on the UI thread, so getCount and getItem never see the list
                // while the loop is still changing it.
                lockInfos = loaded;
                // When sortMode is not 1, the new list is swapped in without a refresh and appears
                // on the next redraw.
                if (sortMode == 1)
                    notifyDataSetChanged();
            }
        }.execute();
    }

    private void init() {
        // Set before loadAppInfoAsync starts, because the background task reads it.
        packageManager = activity.getPackageManager();

        appLockService = new LockedAppStore(activity);
        appLockService.refreshLockInfos();
        lockInfos = appLockService.getLockInfos();

        this.loadAppInfoAsync();
        // onLock releases the app through unlockApp, and onUnlock locks it through lockApp.
        // ItemClickListener calls onLock for a row that is currently locked and onUnlock for one
        // that is not.
        lockListener = new AppLockChangeListener() {
            @Override
            public void onLock(String pkgName) {
                appLockService.unlockApp(pkgName);
            }

            @Override
            public void onUnlock(String pkgName) {
                appLockService.lockApp(pkgName);
            }
        };

    }

    /**
     * Returns true unless usage stats access has been granted.
     */
    public static boolean needsUsageStatsPermission(Context context) {
        // Starts as true, so a failed lookup of this app's own package also reports the permission
        // as needed. Any mode other than MODE_ALLOWED, including MODE_DEFAULT, keeps it true.
        boolean needsPermission = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            // check usage stats permission
            if (appOpsManager.checkOpNoThrow("android:get_usage_stats",
                    applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED) {
                needsPermission = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return needsPermission;
    }

    @Override
    public int getCount() {
        return lockInfos.size();
    }

    @Override
    public CommLockInfo getItem(int arg0) {
        return lockInfos.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Positions double as IDs, so once the background load drops or reorders entries an ID no
        // longer maps to the same app.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.createItemView();
        }
        AppItemViewHolder holder = (AppItemViewHolder) convertView.getTag();
        CommLockInfo lockInfo = getItem(position);
        // This is null until the background load attaches it; such rows get only their checkbox
        // state set here, not an icon or title.
        ApplicationInfo info = lockInfo.getAppInfo();
        if (info != null) {
            holder.iconView.setImageDrawable(packageManager.getApplicationIcon(info));

            holder.titleView.setText(packageManager.getApplicationLabel(info));
        }
        holder.lockCheck.setChecked(lockInfo.getIsLocked());
        // The row carries the holder too, because ItemClickListener reads the checkbox from the
        // clicked view's tag.
        holder.rowView.setTag(holder);
        // A fresh listener on each bind ties the click to this position's entry; otherwise a
        // recycled view would keep the listener of an earlier row.
        holder.rowView.setOnClickListener(new ItemClickListener(lockInfo));
        return convertView;
    }

    /**
     * Toggles the lock of one entry when its row is tapped.
     */
    class ItemClickListener implements View.OnClickListener {
        private CommLockInfo lockInfo;

        public ItemClickListener(CommLockInfo lockItem) {
            this.lockInfo = lockItem;
        }

        @Override
        public void onClick(View v) {
            AppItemViewHolder tag = (AppItemViewHolder) v.getTag();
            String evt = "unlock";
            String packageName;
            // A locked entry is released at once, while locking goes through the usage stats check
            // first on API 21 and above. In every branch the checkbox is set by hand, because the
            // adapter is not refreshed here.
            if (lockInfo.getIsLocked()) {
                tag.lockCheck.setChecked(false);
                lockListener.onLock(lockInfo.getPackageName());
                evt = "unlock";
                packageName = lockInfo.getPackageName();
                reportLockAction(evt, packageName);
            } else if (Build.VERSION.SDK_INT >= 21 && needsUsageStatsPermission(activity)) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle("Permission Required")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("This application requires access to Usage State Service.Please click 'OK' for enable \n" +
                                "  go to Setting->Security->Usage State .")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                // Request code 5000 identifies this settings result in the hosting
                                // activity's onActivityResult. No lock is applied on this path.
                                activity.startActivityForResult(intent, 5000);
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                tag.lockCheck.setChecked(true);
                lockListener.onUnlock(lockInfo.getPackageName());
                evt = "lock";
                packageName = lockInfo.getPackageName();
                reportLockAction(evt, packageName);

            }

        }
    }

    /**
     * Views of one row, stored as the tag of both the inflated row root and its clickable layout.
     */
    class AppItemViewHolder {

        View rowView;
        ImageView iconView;
        TextView titleView;
        CheckBox lockCheck;
    }

    /**
     * Callbacks the adapter uses to apply lock changes; init defines which store call each one
     * makes.
     */
    public interface AppLockChangeListener {
        void onLock(String pkgName);

        void onUnlock(String pkgName);
    }

    public void reportLockAction(String evt, String pkg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg", pkg);
    }
}
