/*
 * Groups one App_update, one App_ads and one App_webview into a single object; the empty
 * constructor leaves all three null, while the other constructors set them from their arguments.
 */
package com.security.hi.antivirus.cleanboost.model;

public class Vault_db_3 {

    public App_update app_update;
    public App_ads app_ads;
    public App_webview app_webview;


    public Vault_db_3() {
    }

    public Vault_db_3(App_update app_update, App_ads app_ads, App_webview app_webview) {
        this.app_update = app_update;
        this.app_ads = app_ads;
        this.app_webview = app_webview;
    }

    public Vault_db_3(App_update app_update, App_ads app_ads, App_webview app_webview, String tappx) {
        this.app_update = app_update;
        this.app_ads = app_ads;
        this.app_webview = app_webview;
    }

    /**
     * Only app_update has a getter; the other two parts are read through their public fields.
     */
    public App_update getApp_update() {
        return app_update;
    }

    @Override
    public String toString() {
        return "ClassPojo [current_version = " + app_update
                + ", force_update = " + app_ads + "]";
    }

}
