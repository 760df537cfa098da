/*
 * Carries the summary of one finished scan as three strings. ScanDatabase.insertScanResult writes
 * them to lastScanresult, with time going to scan_time, virusFound to virus_found and
 * noFilesScanned to numberAppScan.
 */
package com.security.hi.antivirus.cleanboost.antivirus.model;

import java.io.Serializable;

public class LastScanResult implements Serializable {
    String noFilesScanned;
    String time;
    String virusFound;

    public String getNoFilesScanned() {
        return this.noFilesScanned;
    }

    public String getTime() {
        return this.time;
    }

    public String getVirusFound() {
        return this.virusFound;
    }

    public void setNoFilesScanned(String noFilesScanned) {
        this.noFilesScanned = noFilesScanned;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVirusFound(String virusFound) {
        this.virusFound = virusFound;
    }
}
