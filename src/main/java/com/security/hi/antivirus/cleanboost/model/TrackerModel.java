/*
 * Carries one event description: a name, a category and a map of string properties, set and read
 * through accessors. No constructor sets anything, so every field is null until its setter runs,
 * and the property map is stored and returned as the same object, not a copy.
 */
package com.security.hi.antivirus.cleanboost.model;

import java.util.HashMap;

public class TrackerModel {
    String event_names;
    String event_category;
    HashMap<String, String> event_properties;

    public String getEvent_category() {
        return event_category;
    }

    public String getEvent_names() {
        return event_names;
    }

    public HashMap<String, String> getEvent_properties() {
        return event_properties;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public void setEvent_names(String event_names) {
        this.event_names = event_names;
    }

    public void setEvent_properties(HashMap<String, String> event_properties) {
        this.event_properties = event_properties;
    }
}
