/*
 * Supplies a ViewPager with a single page that holds the app-lock list. The page is built once in
 * the constructor and kept in pageViews, so instantiateItem re-adds the same view and destroyItem
 * only detaches it. The list adapter uses its first-time row layout while no lock pattern is saved
 * and the stored password is empty.
 */
package com.security.hi.antivirus.cleanboost.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;

import java.util.ArrayList;
import java.util.List;

public class AppLockPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<View> pageViews;
    private LayoutInflater inflater;

    public AppLockPagerAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        activity.getPackageManager();
        initPages();
    }

    private View createAppLockPage() {
        View applockView = inflater.inflate(R.layout.applock_pager_applock, null);
        AppLockListAdapter lockAdapter;
        ListView list = (ListView) applockView.findViewById(R.id.lv_apps);
        // first-time layout while no lock has been set up yet
        if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() && AppLockPrefs.getPassword().equals(""))
            lockAdapter = new AppLockListAdapter(activity, true);
        else
            lockAdapter = new AppLockListAdapter(activity, false);

        list.setAdapter(lockAdapter);
        return applockView;
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        pageViews.add(createAppLockPage());
    }

    /**
     * Removes the view from the pager but keeps it in pageViews, so a later instantiateItem can
     * add it back unchanged.
     */
    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public void finishUpdate(View viewPager) {
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are identified by the view itself, since instantiateItem returns the page view as
        // its key object.
        return v == obj;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores its input, so the pager keeps no page state
        // across recreation.
        return null;
    }

    @Override
    public void startUpdate(View viewPager) {
    }

}
