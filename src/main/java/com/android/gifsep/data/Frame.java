/*
 * Holds one attachment entry of a message record as strings plus an integer image type, and builds
 * lists of them from a JSON array. parseArray reads each array element into a new Frame through
 * the setters, one key per field. SendHistoryParser can keep such a list through setAttachments.
 * Frames are mutable and the setters do no validation.
 */
package com.android.gifsep.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frame {
    private String composeText;
    private String attachPath;
    private String attachType;
    private String seq;

    /**
     * Stays 0 when the JSON has no imageType or it is JSON null, because parseArray sets it only
     * in the other case.
     */
    private int imageType;

    private String materialId;
    private String materialStoreId;
    private String mojiId;
    private String textContent;



    public String getComposeText() {
        return composeText;
    }

    public void setComposeText(String composeText) {
        this.composeText = composeText;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialStoreId() {
        return materialStoreId;
    }

    public void setMaterialStoreId(String materialStoreId) {
        this.materialStoreId = materialStoreId;
    }

    public String getMojiId() {
        return mojiId;
    }

    public void setMojiId(String mojiId) {
        this.mojiId = mojiId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Returns one Frame per element that parses, in array order. Every string key is read with
     * getString, which throws JSONException when the key is absent. The catch then drops only that
     * element and the loop goes on, so the list can be shorter than the array. An empty array
     * gives an empty list, and a null array throws NullPointerException at data.length().
     */
    public static List<Frame> parseArray(JSONArray data) {
        List<Frame> list = new ArrayList<Frame>();
        for (int i = 0; i < data.length(); ++i) {
            try {
                JSONObject item = data.getJSONObject(i);
                if (item != null) {
                    Frame frame = new Frame();

                    frame.setComposeText(item.getString("attachmentComposeText"));
                    frame.setAttachPath(item.getString("datainteAttachPath"));
                    frame.setAttachType(item.getString("datainteAttachType"));
                    frame.setSeq(item.getString("datainteSeq"));
                    // This check comes first because getInt would throw on a missing or null value
                    // and drop the whole frame.
                    if (item.has("imageType") && !item.isNull("imageType")) {
                        frame.setImageType(item.getInt("imageType"));
                    }
                    frame.setMaterialId(item.getString("materialId"));
                    frame.setMaterialStoreId(item.getString("materialStoreId"));
                    frame.setMojiId(item.getString("mojiId"));
                    frame.setTextContent(item.getString("textContent"));

                    list.add(frame);
                }
            } catch (JSONException e) {
                // The error is only printed. The partly filled frame is discarded and never added.
                e.printStackTrace();
            }
        }

        return list;
    }
}
