/*
 * Holds one medical insurance contribution record: the settlement and belonging periods, the
 * contribution base, the employer's and the individual's amounts, and the total, each as a String.
 * Nothing here checks that the employer and individual amounts add up to payablemoney; every value
 * is stored exactly as set. _id reads 0 until set and each String reads null.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 医疗费用支付明细
 */

public class MedicalPaymentDetails  implements Serializable {
    private int _id;//主键
    private String idcardno;//身份证号码
    private String settlementperiod;//结算期间
    private String belongsperiod;//所属期间
    private String unitpayablemoney;//单位应缴金额
    private String expendsbase;//缴费基数
    /**
     * Example: an employer amount of "80", an individual amount of "20" and a total of "100" stay
     * three separate strings, and if they disagree the class keeps all of them unchanged.
     */
    private String payablemoney;//应缴合计
    private String personalpayablemoney;//个人缴纳合计
    private String header;//header
    /**
     * paytype is stored and returned like the rest, with no set of allowed values checked.
     */
    private String paytype;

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

    public String getSettlementperiod() {
        return settlementperiod;
    }

    public void setSettlementperiod(String settlementperiod) {
        this.settlementperiod = settlementperiod;
    }

    public String getBelongsperiod() {
        return belongsperiod;
    }

    public void setBelongsperiod(String belongsperiod) {
        this.belongsperiod = belongsperiod;
    }

    public String getUnitpayablemoney() {
        return unitpayablemoney;
    }

    public void setUnitpayablemoney(String unitpayablemoney) {
        this.unitpayablemoney = unitpayablemoney;
    }

    public String getExpendsbase() {
        return expendsbase;
    }

    public void setExpendsbase(String expendsbase) {
        this.expendsbase = expendsbase;
    }

    public String getPayablemoney() {
        return payablemoney;
    }

    public void setPayablemoney(String payablemoney) {
        this.payablemoney = payablemoney;
    }

    public String getPersonalpayablemoney() {
        return personalpayablemoney;
    }

    public void setPersonalpayablemoney(String personalpayablemoney) {
        this.personalpayablemoney = personalpayablemoney;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
