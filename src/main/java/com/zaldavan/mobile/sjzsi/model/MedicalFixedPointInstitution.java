/*
 * Holds one designated medical institution: its number, name, address, phone, level name and type,
 * each as a String, plus an int _id that reads 0 until set. Accessors store and return values
 * without checks.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 定点机构
 */

public class MedicalFixedPointInstitution implements Serializable {
    private int _id;//主键
    private String institutionno;//机构编号
    private String name;//机构名称
    private String address;//地址
    private String handle;//联系电话
    private String levelname;//级别名称
    private String header;//header
    /**
     * Because storetype is a String, the codes 1 and 2 must be compared as the text "1" and "2";
     * any other value, or null, is stored as given.
     */
    private String storetype;//机构类型 1、医院 2、门诊

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInstitutionno() {
        return institutionno;
    }

    public void setInstitutionno(String institutionno) {
        this.institutionno = institutionno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getStoretype() {
        return storetype;
    }

    public void setStoretype(String storetype) {
        this.storetype = storetype;
    }
}
