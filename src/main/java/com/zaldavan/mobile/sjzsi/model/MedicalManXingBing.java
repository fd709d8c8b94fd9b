/*
 * Holds one chronic-disease registration for a person: ID card number, personal code, filing
 * number, registration type, the handling agency's code and name, and a manual reimbursement
 * amount. Every field but _id is a String that reads null until set, and _id reads 0. Accessors
 * store and return values without checks, so nothing here ties the ID card number to the personal
 * code.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 慢性病登记
 */

public class MedicalManXingBing implements Serializable {
    private int _id;//主键
    private String idcardno;//身份证号码
    private String personalcode;//个人编号
    private String recordNumber;//备案编号
    /**
     * Kept as a code string; no list of allowed types is checked here.
     */
    private String recordType;//登记类型编号
    private String entityNumber;//经办机构编码
    private String entityName;//经办机构名称
    /**
     * The amount is text, so a caller summing it with others must parse it and treat null as
     * absent.
     */
    private String payBackAmount;//报销金额(手工报销)
    private String header;//header


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public String getPersonalcode() {
        return personalcode;
    }

    public void setPersonalcode(String personalcode) {
        this.personalcode = personalcode;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getPayBackAmount() {
        return payBackAmount;
    }

    public void setPayBackAmount(String payBackAmount) {
        this.payBackAmount = payBackAmount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
