/*
 * Holds the latest version string and a flag telling whether updating is mandatory, with getters
 * and setters. @Keep stops shrinking from renaming members, and the empty constructor lets the
 * object exist before its fields are filled.
 */
package com.security.hi.antivirus.cleanboost.model;

import androidx.annotation.Keep;

@Keep
public class App_update {

    public String current_version;
    public boolean force_update;

    public App_update() {
    }

    public App_update(String current_version, boolean force_update) {
        this.current_version = current_version;
        this.force_update = force_update;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
