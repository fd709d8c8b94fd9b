/*
 * Holds one drug catalog entry: its category and sub-category, drug name, dosage form, and the
 * employee and resident self-pay ratios, each as a String, plus an int _id that reads 0 until set.
 * Accessors only store and return values, with no checks.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 药品目录
 */

public class MedicalDrugCatalog  implements Serializable {
    private int _id;//_id
    private String bigkind;//类别
    private String kind;//类别分支
    private String mediname;//药品名称

    /**
     * These accessors sit above the reagenttype field they use; Java resolves fields across the
     * whole class body, so their placement has no effect.
     */
    public String getReagenttype() {
        return reagenttype;
    }

    public void setReagenttype(String reagenttype) {
        this.reagenttype = reagenttype;
    }

    private String reagenttype;//剂型
    /**
     * Ratios stay text, and no percent sign or decimal form is assumed here, so parse them before
     * any calculation.
     */
    private String zgselfpaypercent;//职工自负比例
    private String jmselfpaypercent;//居民自负比例
    private String header;//header


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBigkind() {
        return bigkind;
    }

    public void setBigkind(String bigkind) {
        this.bigkind = bigkind;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMediname() {
        return mediname;
    }

    public void setMediname(String mediname) {
        this.mediname = mediname;
    }

    public String getZgselfpaypercent() {
        return zgselfpaypercent;
    }

    public void setZgselfpaypercent(String zgselfpaypercent) {
        this.zgselfpaypercent = zgselfpaypercent;
    }

    public String getJmselfpaypercent() {
        return jmselfpaypercent;
    }

    public void setJmselfpaypercent(String jmselfpaypercent) {
        this.jmselfpaypercent = jmselfpaypercent;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
