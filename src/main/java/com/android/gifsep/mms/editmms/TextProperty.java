/*
 * Reads the text box layout from a JSON string and converts it to the caller's target size. parse
 * takes the first object of the "text_property" array and fills any missing or null field with a
 * default. It scales position and size from a 300×376 reference, doubles them and multiplies the
 * font size by 1.5. The unscaled top and left are kept as well. Empty input, or any JSON read
 * error, gives null instead of an object.
 */
package com.android.gifsep.mms.editmms;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类，添加文本属性
 */
public class TextProperty {

    //从json读出top、left，width,height,最多输入文字数量，字体颜色，还有原始的top，left
    private int top;
    private int left;
    private int width;
    private int height;
    private int maxWords;
    private String color;
    private int textSize;
    /**
     * Unscaled top and left as read from JSON or defaulted, in the 300×376 reference space.
     */
    private int rawTop;
    private int rawLeft;

    /**
     * Private, so instances come only from parse.
     */
    private TextProperty(int top, int left, int width, int height, int textSize, int maxWords, String color, int rawTop, int rawLeft) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.maxWords = maxWords;
        this.color = color;
        this.rawTop = rawTop;
        this.rawLeft = rawLeft;
    }

    /**
     * 解析json中text_property数组的第一个对象：
     * top、left、width、height、max_word、font_size、color，
     * 缺省时使用默认值，再按给定的宽高换算
     */

    public static TextProperty parse(String json, int tWidth, int tHeight) {
        int top, left, width, height, maxWords, textSize;
        String color;
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TextProperty textProperty = null;
        try {
            JSONObject root = new JSONObject(json);
            // A missing array or an empty one throws, and parse then returns null.
            JSONArray textPropertyArray = root.getJSONArray("text_property");
            JSONObject propertyObject = textPropertyArray.getJSONObject(0);
            // isNull is true both for an absent key and for an explicit JSON null, so either gives
            // the default.
            if (!propertyObject.isNull("top")) {
                // A value that cannot be read as an int throws, and the whole parse gives null.
                top = propertyObject.getInt("top");
            } else {
                top = 8;
            }
            if (!propertyObject.isNull("left")) {
                left = propertyObject.getInt("left");
            } else {
                left = 8;
            }
            if (!propertyObject.isNull("width")) {
                width = propertyObject.getInt("width");
            } else {
                width = 134;
            }
            if (!propertyObject.isNull("height")) {
                height = propertyObject.getInt("height");
            } else {
                height = 70;
            }

            if (!propertyObject.isNull("max_word")) {
                maxWords = propertyObject.getInt("max_word");
            } else {
                maxWords = 23;
            }

            if (!propertyObject.isNull("font_size")) {
                textSize = propertyObject.getInt("font_size");
            } else {
                textSize = 14;
            }

            if (!propertyObject.isNull("color")) {
                color = propertyObject.getString("color");
            } else {
                color = "#000000";
            }

            // 以宽300、高376为基准换算到给定宽高，再乘以2；字号放大1.5倍
            int scaledTop = top * tHeight * 2 / 376;
            // Multiplying before dividing keeps precision under integer division. With tWidth 600
            // and tHeight 752, the defaults give top 8*752*2/376 = 32, left 32, width 536 and
            // height 280; font 14 becomes 14*3/2 = 21.
            int scaledLeft = left * tWidth * 2 / 300;
            int scaledWidth = width * tWidth * 2 / 300;
            int scaledHeight = height * tHeight * 2 / 376;

            // Raw fields get the unscaled top and left, not the scaled ones.
            textProperty = new TextProperty(scaledTop, scaledLeft, scaledWidth, scaledHeight, textSize * 3 / 2, maxWords, color, top, left);
        } catch (JSONException e) {
            // A failure is only logged, and textProperty stays null.
            e.printStackTrace();
        }

        return textProperty;

    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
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

    public int getMaxWords() {
        return maxWords;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getRawTop() {
        return rawTop;
    }

    public void setRawTop(int rawTop) {
        this.rawTop = rawTop;
    }

    public int getRawLeft() {
        return rawLeft;
    }

    public void setRawLeft(int rawLeft) {
        this.rawLeft = rawLeft;
    }
}
