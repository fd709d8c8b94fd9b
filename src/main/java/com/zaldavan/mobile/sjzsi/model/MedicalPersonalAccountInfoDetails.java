/*
 * Holds one entry of a personal account ledger: the account kind, when and what occurred, the
 * basic, offset and supplementary amounts of the entry with the balance of each after it, and the
 * recording institution and period. Amount and balance come in three matched pairs, but all are
 * Strings, and nothing here checks that a balance follows from its amount. _id reads 0 and each
 * String reads null until set.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 个人账户明细
 */

public class MedicalPersonalAccountInfoDetails  implements Serializable {
    private int _id;//主键
    private String idcardno;//身份证号码
    /**
     * kind is a String, so the codes 0, 1 and 2 must be matched as the text "0", "1" and "2"; any
     * other value, or null, is kept as given.
     */
    private String kind;//个人账户类别(0个人账户 1统筹基金 2补充统筹基金)
    private String providedate;//发生日期
    private String occurdate;//发生项目
    private String basicaccount;//基本发生额
    private String offsetaccount;//抵扣发生额
    private String supplyaccount;//补充发生额
    /**
     * Example: a basicaccount of "50" and a basicremainder of "450" are stored independently; the
     * class never derives one from the other.
     */
    private String basicremainder;//基本余额
    private String offsetremainder;//抵扣余额
    private String supplyremainder;//补充余额
    private String hosname;//记帐机构名称
    /**
     * Kept as text, with no period format enforced.
     */
    private String accountdate;//记帐期间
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getProvidedate() {
        return providedate;
    }

    public void setProvidedate(String providedate) {
        this.providedate = providedate;
    }

    public String getOccurdate() {
        return occurdate;
    }

    public void setOccurdate(String occurdate) {
        this.occurdate = occurdate;
    }

    public String getBasicaccount() {
        return basicaccount;
    }

    public void setBasicaccount(String basicaccount) {
        this.basicaccount = basicaccount;
    }

    public String getOffsetaccount() {
        return offsetaccount;
    }

    public void setOffsetaccount(String offsetaccount) {
        this.offsetaccount = offsetaccount;
    }

    public String getSupplyaccount() {
        return supplyaccount;
    }

    public void setSupplyaccount(String supplyaccount) {
        this.supplyaccount = supplyaccount;
    }

    public String getBasicremainder() {
        return basicremainder;
    }

    public void setBasicremainder(String basicremainder) {
        this.basicremainder = basicremainder;
    }

    public String getOffsetremainder() {
        return offsetremainder;
    }

    public void setOffsetremainder(String offsetremainder) {
        this.offsetremainder = offsetremainder;
    }

    public String getSupplyremainder() {
        return supplyremainder;
    }

    public void setSupplyremainder(String supplyremainder) {
        this.supplyremainder = supplyremainder;
    }

    public String getHosname() {
        return hosname;
    }

    public void setHosname(String hosname) {
        this.hosname = hosname;
    }

    public String getAccountdate() {
        return accountdate;
    }

    public void setAccountdate(String accountdate) {
        this.accountdate = accountdate;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
