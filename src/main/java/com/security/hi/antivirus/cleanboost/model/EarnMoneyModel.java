/*
 * Holds one entry of earnings data: a creation date, a title, a subtext, a boolean add flag and
 * the earned amount as text. Fields are package-private, so code outside this package reads and
 * changes them only through the getters and setters.
 */
package com.security.hi.antivirus.cleanboost.model;

public class EarnMoneyModel {
    String createDate;
    String title;
    String subtext;
    boolean isAdd;
    String earn;

    /**
     * Every value is stored exactly as given with no parsing or checks, so the date and amount
     * stay in whatever text form the caller supplies.
     */
    public EarnMoneyModel(String createDate, String title, String subtext, boolean isAdd, String earn) {
        this.createDate = createDate;
        this.title = title;
        this.subtext = subtext;
        this.isAdd = isAdd;
        this.earn = earn;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEarn() {
        return earn;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
