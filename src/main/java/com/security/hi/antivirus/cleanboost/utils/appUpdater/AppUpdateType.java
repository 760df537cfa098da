/*
 * Two update modes, flexible and immediate, for choosing how an app update is carried out.
 */
package com.security.hi.antivirus.cleanboost.utils.appUpdater;

public enum AppUpdateType {
    FLEXIBLE,
    IMMEDIATE
}
