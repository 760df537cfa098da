/*
 * Settings for one ad network: an enable flag, a key, a retry limit and a failed_ads string, with
 * an empty constructor for field-by-field filling; @Keep protects the member names from shrinking.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class App_lovin_ad {
    public int max_try;
    public String failed_ads;
    public boolean is_enable;
    public String key;

    public App_lovin_ad() {
    }

    public App_lovin_ad(int max_try, String failed_ads, boolean is_enable, String key) {
        this.max_try = max_try;
        this.failed_ads = failed_ads;
        this.is_enable = is_enable;
        this.key = key;
    }
}
