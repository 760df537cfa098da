/*
 * Describes one junk item, optionally with nested JunkInfo children, and gives items a natural
 * ordering by byte size so lists of them can be sorted smallest first.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkInfo implements Comparable<JunkInfo> {

    public String name;
    public Drawable img;
    public String mPackageName;
    public String mPath;
    public long mSize;
    public boolean mChecked = true;
    public ArrayList<JunkInfo> mChildren;
    public boolean mIsChild = true;
    public boolean mIsVisible = false;

    /**
     * Starts with an empty, non-null child list so callers can add children without a null check.
     */
    public JunkInfo() {
        this.mChildren = new ArrayList<>();
    }

    /**
     * Compares the long sizes directly instead of subtracting them, so very large sizes cannot
     * overflow into a wrong sign; equal sizes give 0.
     */
    @Override
    public int compareTo(JunkInfo other) {
        if (mSize > other.mSize) {
            return 1;
        } else if (mSize < other.mSize) {
            return -1;
        } else {
            return 0;
        }
    }
}
