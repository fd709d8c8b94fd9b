/*
 * Holds one person's yearly outpatient figures for a business type: the yearly deductible line and
 * its running total, and the basic and supplementary pooled-fund caps with their running totals,
 * each as a String. The class computes nothing; each cap sits beside its total so a caller can
 * compare them after parsing both. _id reads 0 and every String reads null until set.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 门诊定点机构
 */

public class MedicalMenZhenDingDian  implements Serializable {
    private int _id;//主键
    private String idcardno;//身份证号码
    private String personalCode;//个人编号
    /**
     * Code and name are set separately, so nothing keeps businessTypeName matching
     * businessTypeCode.
     */
    private String businessTypeCode;//业务类型编号
    private String businessTypeName;//业务类型名称
    private String payline;//累计起付线(本年度)-个人
    private String paylineTotal;//本年起付线累计和
    /**
     * Example: a caller finding the basic room left would parse basicCoordinateTop "5000" and
     * basicCoordinateTotal "1200" and subtract them to get 3800; a null or non-numeric string
     * makes that parse fail, so guard both.
     */
    private String basicCoordinateTop;//统筹最高支付(本年度)-基本
    private String basicCoordinateTotal;//个人本年统筹基本支付累计和
    private String supplyCoordinateTop;//统筹最高支付(本年度)-补充
    private String supplyCoordinateTotal;//个人本年统筹补充支付累计和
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

    public String getPersonalCode() {
        return personalCode;
    }

    public void setPersonalCode(String personalCode) {
        this.personalCode = personalCode;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getPayline() {
        return payline;
    }

    public void setPayline(String payline) {
        this.payline = payline;
    }

    public String getPaylineTotal() {
        return paylineTotal;
    }

    public void setPaylineTotal(String paylineTotal) {
        this.paylineTotal = paylineTotal;
    }

    public String getBasicCoordinateTop() {
        return basicCoordinateTop;
    }

    public void setBasicCoordinateTop(String basicCoordinateTop) {
        this.basicCoordinateTop = basicCoordinateTop;
    }

    public String getBasicCoordinateTotal() {
        return basicCoordinateTotal;
    }

    public void setBasicCoordinateTotal(String basicCoordinateTotal) {
        this.basicCoordinateTotal = basicCoordinateTotal;
    }

    public String getSupplyCoordinateTop() {
        return supplyCoordinateTop;
    }

    public void setSupplyCoordinateTop(String supplyCoordinateTop) {
        this.supplyCoordinateTop = supplyCoordinateTop;
    }

    public String getSupplyCoordinateTotal() {
        return supplyCoordinateTotal;
    }

    public void setSupplyCoordinateTotal(String supplyCoordinateTotal) {
        this.supplyCoordinateTotal = supplyCoordinateTotal;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
