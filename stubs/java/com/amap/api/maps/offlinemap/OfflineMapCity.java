// Stand-in for the AMap SDK's offline map city: name, city code, data size, state and progress.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city = "";
    private String code = "";
    private long size;
    private int state;
    private int completeCode;

    public OfflineMapCity() {
    }

    OfflineMapCity(String city, String code, long size) {
        this.city = city;
        this.code = code;
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
