/*
 * Holds one shared, mutable lookup table that is filled once, when the class is loaded. Keys are
 * the reversed signature strings and values are the threat names reported for them.
 */
package com.security.hi.antivirus.cleanboost.antivirus.scanner.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Byte signatures looked for in the first line of a new app's classes.dex, each stored reversed
 * (ScanAppActivity reverses them back) and mapped to the threat's name.
 */
public class VirusSignatures {

    public static final Map<String, String> signatures = new HashMap<>();

    static {
        // The standard EICAR antivirus test string, reversed.
        signatures.put("*H+H$!ELIF-TSET-SURIVITNA-DRADNATS-RACIE$}7)CC7)^P(45XZP\\4[PA@%P!O5X", "EICAR-Test-File");
    }
}
