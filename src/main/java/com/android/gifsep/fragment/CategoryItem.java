/*
 * Serializable holder for a category's id, name and key strings. It is built empty or from an id
 * and name with an optional key; saveKey is only ever set directly.
 */
package com.android.gifsep.fragment;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    public String id;
    public String name;
    public String key;
    public String saveKey;

    private static final long serialVersionUID = 5071987086790145285L;

    public CategoryItem() {
    }

    public CategoryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CategoryItem(String id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

}
