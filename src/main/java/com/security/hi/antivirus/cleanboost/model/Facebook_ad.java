/*
 * Settings for one ad network: an enable flag, three numbered unit ids each for banner,
 * interstitial and native ads, one video unit id, a retry limit and a failed_ads string. @Keep
 * protects the member names from shrinking, and the empty constructor lets the fields be filled
 * one by one.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class Facebook_ad {

    public String banner_unit_id_3;
    public String banner_unit_id_1;
    public String banner_unit_id_2;
    public boolean is_enable;
    public String interstial_unit_id3;
    public String interstial_unit_id1;
    public String interstial_unit_id2;
    public String native_unit_id3;
    public String native_unit_id1;
    public String native_unit_id2;
    public String video_unit_id;
    public int max_try;
    public String failed_ads;

    public Facebook_ad() {
    }

    /**
     * Parameters follow field order, so within each ad kind the id numbered 3 comes first, then 1
     * and 2; since all are Strings, a call with ids in the wrong slots still compiles.
     */
    public Facebook_ad(String banner_unit_id_3, String banner_unit_id_1, String banner_unit_id_2, boolean is_enable, String interstial_unit_id3, String interstial_unit_id1, String interstial_unit_id2, String native_unit_id3, String native_unit_id1, String native_unit_id2, String video_unit_id, int max_try, String failed_ads) {
        this.banner_unit_id_3 = banner_unit_id_3;
        this.banner_unit_id_1 = banner_unit_id_1;
        this.banner_unit_id_2 = banner_unit_id_2;
        this.is_enable = is_enable;
        this.interstial_unit_id3 = interstial_unit_id3;
        this.interstial_unit_id1 = interstial_unit_id1;
        this.interstial_unit_id2 = interstial_unit_id2;
        this.native_unit_id3 = native_unit_id3;
        this.native_unit_id1 = native_unit_id1;
        this.native_unit_id2 = native_unit_id2;
        this.video_unit_id = video_unit_id;
        this.max_try = max_try;
        this.failed_ads = failed_ads;
    }
}
