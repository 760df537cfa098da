/*
 * Keeps one lazily created, process-wide list of infected file paths that every caller of
 * getInstance reads and edits in place.
 */
package com.security.hi.antivirus.cleanboost.antivirus.cache;

import java.util.ArrayList;
import java.util.List;

public class InfectedFileStore {
    public static String whiteListKey = "WhiteListApps";
    private static InfectedFileStore instance = null;
    private List<String> apps = new ArrayList();

    protected InfectedFileStore() {
    }

    public static InfectedFileStore getInstance() {
        if (instance == null) {
            instance = new InfectedFileStore();
        }
        return instance;
    }

    public List<String> getApps() {
        return this.apps;
    }

    public void setApps(List<String> list) {
        // Clearing first empties the old list, so anyone still holding it from getApps sees it
        // become empty; the passed list is then kept by reference, not copied.
        this.apps.clear();
        this.apps = list;
    }
}
