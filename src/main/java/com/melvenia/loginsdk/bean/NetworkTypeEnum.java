/*
 * Network kinds with stable int codes. toEnum maps any unknown code, including OTHER's own -1, to
 * NONE.
 */
package com.melvenia.loginsdk.bean;

public enum NetworkTypeEnum {
    NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);
    private int value;

    private NetworkTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public static NetworkTypeEnum toEnum(int value) {
        switch (value) {
            case 1 : return CMWAP;
            case 2 : return CMNET;
            case 3 : return WIFI;
            case 0 :
            default : return NONE;
        }
    }
}
