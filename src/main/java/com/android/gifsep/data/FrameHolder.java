/*
 * Plain mutable holder of six display strings, an untyped tag and two integers, with no parsing or
 * logic. The six strings start as empty strings rather than null, so reading one before its setter
 * runs gives "". A setter can still store null, because none of them checks its argument.
 */
package com.android.gifsep.data;

public class FrameHolder {
    private String title = "";
    private String subtitle = "";
    private String iconUrl = "";
    private String linkUrl = "";
    private String footer = "";
    private String note = "";
    /**
     * Unlike the strings above, tag has no initial value and reads as null until it is set.
     * priority and weight read as 0 until set.
     */
    private String tag;
    private int priority;
    private int weight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
