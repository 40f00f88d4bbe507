/*
 * Mutable record of a content item with title, content, url, local path, width, height, MIME type,
 * thumbnail, count, size, owner and remark, plus a modify time kept as text. getModifyTimeLong is
 * its only logic and turns that text into epoch milliseconds. Every other member only stores and
 * returns a value. Ints default to 0 and strings to null.
 */
package com.android.gifsep.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimedRecord {
    private int id;
    private int status;
    private String title;
    private String content;
    private String url;
    private String path;
    private int width;
    private int height;
    private String mimeType;
    private String thumbnail;
    private int count;
    private int size;
    private String owner;
    /**
     * Kept as the raw string, and only getModifyTimeLong interprets it. Text in any other layout
     * makes that method return 0 rather than throw.
     */
    private String modifyTime;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Converts modifyTime, expected as "yyyy-MM-dd HH:mm:ss", to milliseconds since the epoch in
     * the default time zone. Returns 0 for null, empty or unparsable text, so a result of 0 cannot
     * be told apart from a failure. A new formatter is made on each call, so no SimpleDateFormat
     * is shared between threads.
     */
    public long getModifyTimeLong()
    {
        // Stays 0 on every path that does not reach a successful parse.
        long l = 0;
        if (modifyTime == null || modifyTime.length() == 0)
        {
        }
        else
        {
            // A SimpleDateFormat is lenient by default, so out-of-range fields roll over: a
            // minutes value of 61 becomes one hour and one minute instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                // parse throws ParseException when the start of the text does not match the
                // pattern, and the empty catch turns that into a result of 0.
                Date date = format.parse(modifyTime);
                l = date.getTime();
            }
            catch (Exception e)
            {
            }
        }
        return l;
    }
}
