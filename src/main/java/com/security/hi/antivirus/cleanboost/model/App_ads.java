/*
 * Bundles ad settings: one Facebook_ad and one Google_admob configuration plus four on/off
 * switches. @Keep stops code shrinking from renaming or removing these members, and the empty
 * constructor lets the fields be filled one by one.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class App_ads {

    public Facebook_ad facebook_ad;
    public Google_admob google_admob;

    public boolean ad_enable;
    public boolean app_lock_enable;
    public boolean exit_app_ad_enable;
    public boolean app_lock_ad_enable;

    public App_ads() {
    }

    /**
     * Parameter order differs from field order: app_lock_enable comes third and ad_enable fifth,
     * and all four flags are booleans, so a swapped call still compiles.
     */
    public App_ads(Facebook_ad facebook_ad, Google_admob google_admob, boolean app_lock_enable, boolean exit_app_ad_enable, boolean ad_enable, boolean app_lock_ad_enable) {
        this.facebook_ad = facebook_ad;
        this.google_admob = google_admob;
        this.app_lock_enable = app_lock_enable;
        this.exit_app_ad_enable = exit_app_ad_enable;
        this.ad_enable = ad_enable;
        this.app_lock_ad_enable = app_lock_ad_enable;
    }
}
