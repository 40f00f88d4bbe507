/*
 * Stores string parameters in insertion order. A list records the key order and a Bundle holds the
 * values, so index-based reads go through the list and key-based reads go through the Bundle.
 * Putting an existing key replaces its value and keeps its position. toJson turns the entries into
 * a JSON object string.
 */
package com.teltavik.logupload;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParamStore {
    private Bundle values;
    private List<String> keys;

    public ParamStore() {
        this.values = new Bundle();
        this.keys = new ArrayList<String>();
    }

    public int size() {
        return this.keys.size();
    }

    /**
     * An out-of-range index throws here, whereas keyAt returns a default instead.
     */
    public void removeAt(int index) {
        String key = this.keys.get(index);
        this.values.remove(key);
        this.keys.remove(key);
    }

    /**
     * Keys from params that are new go to the end, and existing keys take the new value in place.
     * For example, {a:1} merged with {b:2, a:3} gives the order a, b with a=3.
     */
    public void copyFrom(ParamStore params) {
        for (int i = 0; i < params.size(); i++) {
            this.put(params.keyAt(i), params.valueAt(i));
        }
    }

    public void remove(String key) {
        this.keys.remove(key);
        this.values.remove(key);
    }

    public void put(String key, String value) {
        if (this.keys.contains(key)) {
            this.values.putString(key, value);
        } else {
            this.keys.add(key);
            this.values.putString(key, value);
        }
    }

    /**
     * Returns -1 when the key is absent.
     */
    public int indexOfKey(String key) {
        if (this.keys.contains(key)) {
            return this.keys.indexOf(key);
        }
        return -1;
    }

    public String keyAt(int index) {
        return (index >= 0 && index < this.keys.size()) ? this.keys.get(index) : "";
    }

    public void clear() {
        this.keys.clear();
        this.values.clear();
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();

            for (int i = 0; i < this.size(); ++i) {
                json.put(this.keyAt(i), this.valueAt(i));
            }

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Any index outside 0..size()-1 throws.
     */
    public String valueAt(int index) {
        String key = this.keys.get(index);
        return this.values.getString(key);
    }

    public String get(String key) {
        return this.values.getString(key);
    }

}
