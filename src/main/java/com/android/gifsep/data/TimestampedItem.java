/*
 * Mutable holder for a ranked, categorised entry with title, icon URL, description and extra text,
 * plus a modify time stored as a string. getModifyTimeLong uses the same "yyyy-MM-dd HH:mm:ss"
 * layout and fallback to 0 as TimedRecord and ImageDataItem. A change to the time layout has to be
 * made in all three classes.
 */
package com.android.gifsep.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampedItem {
    private int id;
    private String title;
    private String iconUrl;
    private String description;
    private int rank;
    private String category;
    private String modifyTime;
    private String extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Milliseconds since the epoch of modifyTime in the default time zone. Returns 0 when
     * modifyTime is null, empty or not in "yyyy-MM-dd HH:mm:ss" form.
     */
    public long getModifyTimeLong() {
        long l = 0;
        if (modifyTime == null || modifyTime.length() == 0) {
        } else {
            // A formatter is created per call rather than kept in a static field, because
            // SimpleDateFormat holds mutable state and is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Parsing is lenient, so out-of-range fields roll over instead of failing, and
                // text after the seconds field is ignored.
                Date date = format.parse(modifyTime);
                l = date.getTime();
            } catch (Exception e) {
            }
        }
        return l;
    }
}
