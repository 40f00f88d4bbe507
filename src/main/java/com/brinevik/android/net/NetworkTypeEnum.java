/*
 * Lists network connection kinds, each with an int code. toInt returns the code, and toEnum maps 0
 * to 3 back to their constants; any other value, including OTHER's -1, maps to NONE.
 */
package com.brinevik.android.net;

/**
 * 网络类型
 * 
 * 
 */
public enum NetworkTypeEnum {
    NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);

    private NetworkTypeEnum(int value) {
        this.value = value;
    }

    private int value;

    public int toInt() {
        return this.value;
    }

    public static NetworkTypeEnum toEnum(int value) {
        switch (value) {
        case 0:
            return NONE;
        case 1:
            return CMWAP;
        case 2:
            return CMNET;
        case 3:
            return WIFI;
        default:
            return NONE;
        }
    }
}
