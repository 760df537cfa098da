/*
 * Backs the app-lock settings list. Each row reads its on/off state either from the application's
 * lock preferences or from AppLockPrefs. A click flips that setting, opens a lock or question
 * screen, or chooses an allow-leave time. isOn is the one read path that both toggle and getView
 * use, so the setting shown as checked is the same one toggle inverts. After each change,
 * notifyDataSetChanged redraws the rows from the stored values. Title rows (type 4) use a second
 * layout, are disabled, and never reach onItemClick.
 */
package com.security.hi.antivirus.cleanboost.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.security.hi.antivirus.cleanboost.applocker.model.SettingItem;
import com.security.hi.antivirus.cleanboost.applocker.ui.GestureCheckActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.NumberCheckActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.SecretConfig;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;

import java.util.List;

/**
 * The app-lock settings list. Items are told apart by the ids SettingActivity gives them:
 * 1 lock service, 3 modify lock, 4 security question, 21 intruder photo, 22 warning sound,
 * 24 allow leave, 25 allow-leave time; type 4 rows are section titles.
 */
public class SettingItemAdapter extends BaseAdapter {
    // Allow-leave times offered by item 25, in seconds, matching R.array.lockui_allow_leave_times.
    public static final int[] allowLeaveTimes = {30, 60, 180, 300};
    private Activity activity;
    private List<SettingItem> items;
    private LayoutInflater inflater;
    /**
     * Read once when the adapter is built, so the application object must already exist by then.
     */
    private AntivirusApplication app = AntivirusApplication.getInstance();

    public SettingItemAdapter(Activity activity, List<SettingItem> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, for titles and for normal rows. getItemViewType maps type 4 to 1 and
        // everything else to 0, so a recycled view always comes from the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == 4 ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows report themselves as disabled, so the list does not treat them as clickable.
        return items.get(position).getType() != 4;
    }

    private boolean isOn(int id) {
        // Ids with no case here, such as 3 and 4, fall through to true.
        switch (id) {
            case 1:
                return AppLockPrefs.isLockEnabled();
            case 21:
                return app.isIntruderPhotoEnabled();
            case 22:
                return app.isWarningSoundEnabled();
            case 24:
            case 25:
                // Items 24 and 25 share the allow-leave flag, so the time row follows the switch.
                return app.isAllowLeave();
        }
        return true;
    }

    private void toggle(int id) {
        // Inverts the stored value. For ids without a case below, such as 25 or 3, the value is
        // worked out but nothing is written.
        boolean on = !isOn(id);
        switch (id) {
            case 1:
                AppLockPrefs.setLockEnabled(on);
                break;
            case 21:
                app.setIntruderPhotoEnabled(on);
                break;
            case 22:
                app.setWarningSoundEnabled(on);
                break;
            case 24:
                app.setAllowLeave(on);
                break;
        }
    }

    private int allowLeaveIndex() {
        // Searches for the stored time in allowLeaveTimes; for example, 180 gives index 2. A
        // stored value not in the table falls back to index 0, which is 30 seconds.
        for (int i = 0; i < allowLeaveTimes.length; i++) {
            if (allowLeaveTimes[i] == app.getAllowLeaveTime()) {
                return i;
            }
        }
        return 0;
    }

    private void onItemClick(SettingItem item) {
        switch (item.getId()) {
            case 3: {
                // Modifying goes through the current lock first; the check screen then opens the
                // matching create screen with change_flag.
                Intent intent = new Intent(activity, AppLockPrefs.isNumberLock() ? NumberCheckActivity.class : GestureCheckActivity.class);
                intent.putExtra("change_password", true);
                activity.startActivity(intent);
                break;
            }
            case 4:
                // Opens the question screen directly, without first checking the current lock.
                activity.startActivity(new Intent(activity, SecretConfig.class));
                break;
            case 25:
                new AlertDialog.Builder(activity)
                        .setTitle(item.getTitleRes())
                        .setSingleChoiceItems(R.array.lockui_allow_leave_times, allowLeaveIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in R.array.lockui_allow_leave_times and is
                                // also used as the index into allowLeaveTimes, so both arrays must
                                // keep the same order and length. Choosing position 1 stores 60.
                                app.setAllowLeaveTime(allowLeaveTimes[which]);
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                // Only type 0 rows toggle. Other rows without a case above do nothing.
                if (item.getType() == 0) {
                    toggle(item.getId());
                    notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SettingItem item = items.get(position);
        // Title rows can reuse convertView as it is, because the view type guarantees it came from
        // the title layout.
        if (item.getType() == 4) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.applock_setting_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitleRes());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applock_setting_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.iv_icon);
        TextView title = convertView.findViewById(R.id.tv_title);
        TextView detail = convertView.findViewById(R.id.tv_detail);
        CheckBox check = convertView.findViewById(R.id.cb_switch);
        // -1 means the item has no icon. INVISIBLE keeps the icon's space, so titles stay lined up
        // with the rows that have icons.
        if (item.getIconRes() != -1) {
            icon.setImageResource(item.getIconRes());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        title.setText(item.getTitleRes());
        boolean on = isOn(item.getId());
        if (item.getId() == 25) {
            // The detail text for item 25 is the string at the same index as the stored time, for
            // example the second string when 60 is stored.
            detail.setText(activity.getResources().getStringArray(R.array.lockui_allow_leave_times)[allowLeaveIndex()]);
        } else {
            detail.setText(on ? item.getDetailRes() : item.getDetailOffRes());
        }
        // Only type 0 rows show the switch, but its checked state is set on every row.
        check.setVisibility(item.getType() == 0 ? View.VISIBLE : View.GONE);
        check.setChecked(on);
        // The leave time only matters while leaving is allowed; it is greyed out otherwise.
        final boolean enabled = item.getId() != 25 || on;
        // enabled is false only for item 25 while allow-leave is off.
        title.setEnabled(enabled);
        detail.setEnabled(enabled);
        // A new listener is set on every bind. It replaces the one left by the recycled view's
        // previous row, so it always refers to the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled leave-time row ignores clicks, so the time dialog cannot open while
                // leaving is off.
                if (enabled) {
                    onItemClick(item);
                }
            }
        });
        return convertView;
    }
}
