/*
 * Settings for one ad network: a key, a retry limit, a failed_ads string and an enable flag; @Keep
 * keeps the names and the empty constructor allows field-wise filling.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class Tappx {
    public String key;
    public int max_try;
    public String failed_ads;
    public boolean is_enable;

    public Tappx() {
    }

    public Tappx(String key, int max_try, String failed_ads, boolean is_enable) {
        this.key = key;
        this.max_try = max_try;
        this.failed_ads = failed_ads;
        this.is_enable = is_enable;
    }
}
