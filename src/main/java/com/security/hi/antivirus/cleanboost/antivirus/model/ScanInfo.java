/*
 * Mutable record for one scanned package, the unit that ScanDatabase reads from and writes to the
 * lastScan table. Six fields map to columns: packname to the package_name key, then name, filePath
 * to filepath, virus_desc to virusdesc, isIgnored and isRemoved. id and isVirus have no column
 * there, so after a database read they hold 0 and false.
 */
package com.security.hi.antivirus.cleanboost.antivirus.model;

import java.io.Serializable;

public class ScanInfo implements Serializable {
    int id;
    /**
     * Flags are kept as text; ScanDatabase.clearScanInfo keeps a row only when this value is
     * exactly true.
     */
    String isIgnored;
    String isRemoved;
    boolean isVirus;
    String name;
    String virus_desc;
    String packname;
    String filePath;

    public ScanInfo() {
    }

    /**
     * Every other field keeps its Java default: null for the strings, 0 for id and false for
     * isVirus.
     */
    public ScanInfo(String packname, String filePath) {
        this.packname = packname;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getId() {
        return this.id;
    }

    public String getIsIgnored() {
        return this.isIgnored;
    }

    public String getIsRemoved() {
        return this.isRemoved;
    }

    public String getName() {
        return this.name;
    }

    public String getPackname() {
        return this.packname;
    }

    public String getVirus_desc() {
        return this.virus_desc;
    }

    public boolean isVirus() {
        return this.isVirus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsIgnored(String isIgnored) {
        this.isIgnored = isIgnored;
    }

    public void setIsRemoved(String isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setVirus(boolean isVirus) {
        this.isVirus = isVirus;
    }

    public void setVirus_desc(String virus_desc) {
        this.virus_desc = virus_desc;
    }
}
