/*
 * Serializable record of one mobile cell reading. It keeps the country and network codes as
 * strings, the location area and cell ids as ints, a radio type string and a long time value. Each
 * field is reached only through plain getters and setters that do no checks.
 */
package com.zaldavan.mobile.jar.model;

import java.io.Serializable;

public class SCellInfo implements Serializable {
    private String MCC; // Mobile Country Code
    // 移动国家代码
    private String MNC; // Mobile Network Code
    // 移动网络号码
    private int LAC; // Location Area Code
    // 位置区域码
    private int CID; // Cell ID
    // 基站编号
    private String radioType; // 网络类型
    /**
     * The shown code fixes no unit for time, so setTime stores whatever callers pass.
     */
    private long time;

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String mCC) {
        MCC = mCC;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String mNC) {
        MNC = mNC;
    }

    public int getLAC() {
        return LAC;
    }

    public void setLAC(int lAC) {
        LAC = lAC;
    }

    public int getCID() {
        return CID;
    }

    public void setCID(int cID) {
        CID = cID;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
