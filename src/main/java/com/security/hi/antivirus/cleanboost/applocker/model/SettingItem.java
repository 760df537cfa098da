/*
 * Immutable description of one settings row that holds only ids. The type code and the -1 markers
 * tell the list how to draw the row and which texts to look up.
 */
package com.security.hi.antivirus.cleanboost.applocker.model;

/**
 * One row of the app-lock settings list. type: 0 on/off switch, 1 opens a screen, 2 picks a
 * value, 4 section title. detailRes is shown while the switch is on, detailOffRes while it is off.
 * iconRes and the detail ids are -1 when the row has none.
 */
public class SettingItem {
    private int id;
    private int iconRes;
    private int titleRes;
    private int detailRes;
    private int detailOffRes;
    /**
     * Only the codes 0, 1, 2 and 4 are described; nothing in this class checks the value.
     */
    private int type;

    public SettingItem(int id, int iconRes, int titleRes, int detailRes, int detailOffRes, int type) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.detailRes = detailRes;
        this.detailOffRes = detailOffRes;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDetailRes() {
        return detailRes;
    }

    public int getDetailOffRes() {
        return detailOffRes;
    }

    public int getType() {
        return type;
    }
}
