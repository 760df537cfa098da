/*
 * Callback contract for a junk scan: a start notice, each found entry, and the final result list.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner.listener;

import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkInfo;

import java.util.ArrayList;

public interface JunkScanListener {
    void onBegin();

    void onJunkFound(JunkInfo junkInfo);

    void onScanFinished(ArrayList<JunkInfo> results);
}
