package com.android.zkyc.model;

import java.util.ArrayList;

/**
 * Plain holder. tag starts as "", not null; the arrays and entries start null. Nothing keeps
 * headerSize, bodySize or length in step with the arrays.
 */
public class PageInfo {
    public byte[] header;
    public byte[] body;
    public byte[] checksum;
    public byte[] signature;
    public int version;
    public int flags;
    public int headerSize;
    public int bodySize;
    public String tag = "";
    public boolean valid;
    public boolean compressed;
    public boolean encrypted;
    public int type = 0;
    public int status = 0;
    public int length;
    public int count = 0;
    public ArrayList<FrameRect> entries;
}
