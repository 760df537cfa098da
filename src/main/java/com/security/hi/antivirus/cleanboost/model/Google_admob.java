/*
 * Settings for a second ad network, shaped like Facebook_ad but with an extra admob_app_id and
 * banner id names without the underscore before the number. Like the other ad settings, it has an
 * empty constructor for field-by-field filling and @Keep to keep member names through shrinking.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class Google_admob {

    public String banner_unit_id3;
    public String banner_unit_id1;
    public String banner_unit_id2;
    public boolean is_enable;
    public String interstial_unit_id3;
    public String interstial_unit_id1;
    public String interstial_unit_id2;
    public String native_unit_id1;
    public String native_unit_id2;
    public String native_unit_id3;
    public String admob_app_id;
    public String video_unit_id;
    public int max_try;
    public String failed_ads;

    public Google_admob() {
    }

    /**
     * Parameter order follows the fields: banner and interstitial ids run 3, 1, 2 but native ids
     * run 1, 2, 3, and admob_app_id comes just before video_unit_id.
     */
    public Google_admob(String banner_unit_id3, String banner_unit_id1, String banner_unit_id2, boolean is_enable, String interstial_unit_id3, String interstial_unit_id1, String interstial_unit_id2, String native_unit_id1, String native_unit_id2, String native_unit_id3, String admob_app_id, String video_unit_id, int max_try, String failed_ads) {
        this.banner_unit_id3 = banner_unit_id3;
        this.banner_unit_id1 = banner_unit_id1;
        this.banner_unit_id2 = banner_unit_id2;
        this.is_enable = is_enable;
        this.interstial_unit_id3 = interstial_unit_id3;
        this.interstial_unit_id1 = interstial_unit_id1;
        this.interstial_unit_id2 = interstial_unit_id2;
        this.native_unit_id1 = native_unit_id1;
        this.native_unit_id2 = native_unit_id2;
        this.native_unit_id3 = native_unit_id3;
        this.admob_app_id = admob_app_id;
        this.video_unit_id = video_unit_id;
        this.max_try = max_try;
        this.failed_ads = failed_ads;
    }
}
