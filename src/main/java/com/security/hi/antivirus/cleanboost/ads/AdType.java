/*
 * Lists the ad kinds the app distinguishes: banner, native and interstitial.
 */
package com.security.hi.antivirus.cleanboost.ads;

/**
 * Enum of supported ad-types.
 */
public enum AdType {
    /**
     * A banner ad type.
     */
    BANNER,

    /**
     * A native ad type.
     */
    NATIVE,

    INTERSTITIAL
}
