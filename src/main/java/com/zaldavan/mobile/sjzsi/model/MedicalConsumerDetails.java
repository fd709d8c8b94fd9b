/*
 * Carries one medical settlement record: the settlement date, hospital and total, split into the
 * amounts paid from each account or fund and by the person. Every amount is a String, so nothing
 * here sums them or checks that the parts add up to totalexpense. A caller doing arithmetic must
 * parse each one and handle null or non-numeric text. _id is an int that reads 0 until set, while
 * every String field reads null until set.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 就医结算明细
 */

public class MedicalConsumerDetails  implements Serializable {
    /**
     * A primitive int, so an object never given an id reads 0 rather than null, and a caller
     * cannot tell 0 from unset.
     */
    private int _id;//主键
    private String idcardno;//身份证号码
    private String consumertime;//结算日期
    private String hospitalname;//结算医院名称
    /**
     * Amounts compare as text unless parsed: "90" and "100" compared as strings put "100" first,
     * so parse to numbers before comparing or summing.
     */
    private String totalexpense;//结算费用
    private String type;//类型
    private String basicaccountpay;//基本账户支付
    private String replenishaccountpay;//补充账户支付
    private String subsidyaccountpay;//大病账户支付
    private String basiccopay;//基本统筹支付
    private String subsidybasicpay;//补充统筹支付
    private String ownexpense;//个人自费
    private String otherpay;//其他支付
    /**
     * Stored and returned like any other field; the class gives header no meaning of its own.
     */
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

    public String getConsumertime() {
        return consumertime;
    }

    public void setConsumertime(String consumertime) {
        this.consumertime = consumertime;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getTotalexpense() {
        return totalexpense;
    }

    public void setTotalexpense(String totalexpense) {
        this.totalexpense = totalexpense;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBasicaccountpay() {
        return basicaccountpay;
    }

    public void setBasicaccountpay(String basicaccountpay) {
        this.basicaccountpay = basicaccountpay;
    }

    public String getReplenishaccountpay() {
        return replenishaccountpay;
    }

    public void setReplenishaccountpay(String replenishaccountpay) {
        this.replenishaccountpay = replenishaccountpay;
    }

    public String getSubsidyaccountpay() {
        return subsidyaccountpay;
    }

    public void setSubsidyaccountpay(String subsidyaccountpay) {
        this.subsidyaccountpay = subsidyaccountpay;
    }

    public String getBasiccopay() {
        return basiccopay;
    }

    public void setBasiccopay(String basiccopay) {
        this.basiccopay = basiccopay;
    }

    public String getSubsidybasicpay() {
        return subsidybasicpay;
    }

    public void setSubsidybasicpay(String subsidybasicpay) {
        this.subsidybasicpay = subsidybasicpay;
    }

    public String getOwnexpense() {
        return ownexpense;
    }

    public void setOwnexpense(String ownexpense) {
        this.ownexpense = ownexpense;
    }

    public String getOtherpay() {
        return otherpay;
    }

    public void setOtherpay(String otherpay) {
        this.otherpay = otherpay;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
