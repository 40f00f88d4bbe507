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

    // a page of a packed chapter file, as the loader and the views read it
    /** The page's position in the chapter, from 0. */
    public int index;
    /** The cache file's name, and its full path. */
    public String fileName;
    public String path;
    /** The page's bytes in the packed chapter file. */
    public int offset;
    public int imageWidth;
    public int imageHeight;
    /** The page's JPEG quality (for a generated header) and its size as header bytes. */
    public int quality;
    public byte[] widthBytes;
    public byte[] heightBytes;
    /** The data is a whole image; else a JPEG header is generated for it. */
    public boolean hasHeader;
    public boolean noWatermark;
    public boolean needsDecode;
}
