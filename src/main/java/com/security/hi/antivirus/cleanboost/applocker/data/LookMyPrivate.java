/*
 * Plain entity that LookMyPrivateDao maps to and from one table row; any of its fields may be
 * null.
 */
package com.security.hi.antivirus.cleanboost.applocker.data;

import java.util.Date;

/**
 * One intruder record: when someone failed to unlock, which package they tried to open, and the
 * path of the front-camera photo if one was taken.
 */
public class LookMyPrivate {
    /**
     * Boxed so that a record not yet inserted has no id. toValues leaves _id out while it is null,
     * so SQLite assigns one.
     */
    private Long id;
    /**
     * Stored as epoch milliseconds in the LOOK_DATE column.
     */
    private Date lookDate;
    private String resolver;
    private String picPath;

    public LookMyPrivate() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLookDate() {
        return lookDate;
    }

    public void setLookDate(Date lookDate) {
        this.lookDate = lookDate;
    }

    public String getResolver() {
        return resolver;
    }

    public void setResolver(String resolver) {
        this.resolver = resolver;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
