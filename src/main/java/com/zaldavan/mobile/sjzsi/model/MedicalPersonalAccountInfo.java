/*
 * Holds one year's snapshot of a person's medical account: the current balance, the amounts
 * accumulated before, the amounts planned for this year and the amounts used this year, each split
 * into basic, supplementary and serious-illness subsidy parts. All are Strings, so the class does
 * no arithmetic and does not check that used stays within planned. The three planned and three
 * used fields line up by part, letting a caller pair basic with basic and so on. Accessors store
 * and return values unchanged; _id reads 0 and each String reads null until set.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 个人账户信息数据库字段
 */

public class MedicalPersonalAccountInfo  implements Serializable {
    private int _id;//主键
    private String idcardno;//身份证号码
    private String personalcode;//个人编号
    /**
     * The year is kept as text, so a caller matching a record to a year compares strings, not
     * numbers.
     */
    private String annual;//年份
    private String accountbalance;//当前个人账户余额
    private String lastyearbasic;//累计基本
    private String lastyearreplenish;//累计补充
    private String lastyearsubsidy;//累计大病补助
    private String thisyearplanbasic;//计划本年基本
    private String thisyearplanreplenish;//计划本年补充
    private String thisyearplansubsidy;//计划本年大病补助
    /**
     * Example: with thisyearplanbasic "1000" and thisyearspendingbasic "400", a caller would parse
     * both to get 600 still unused; no such value is kept here.
     */
    private String thisyearspendingbasic;//本年基本已使用
    private String thisyearspendingreplenish;//本年补充已使用
    private String thisyearspendingsubsidy;//本年大病补助已使用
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

    public String getAnnual() {
        return annual;
    }

    public void setAnnual(String annual) {
        this.annual = annual;
    }

    public String getAccountbalance() {
        return accountbalance;
    }

    public void setAccountbalance(String accountbalance) {
        this.accountbalance = accountbalance;
    }

    public String getLastyearbasic() {
        return lastyearbasic;
    }

    public void setLastyearbasic(String lastyearbasic) {
        this.lastyearbasic = lastyearbasic;
    }

    public String getLastyearreplenish() {
        return lastyearreplenish;
    }

    public void setLastyearreplenish(String lastyearreplenish) {
        this.lastyearreplenish = lastyearreplenish;
    }

    public String getLastyearsubsidy() {
        return lastyearsubsidy;
    }

    public void setLastyearsubsidy(String lastyearsubsidy) {
        this.lastyearsubsidy = lastyearsubsidy;
    }

    public String getThisyearplanbasic() {
        return thisyearplanbasic;
    }

    public void setThisyearplanbasic(String thisyearplanbasic) {
        this.thisyearplanbasic = thisyearplanbasic;
    }

    public String getThisyearplanreplenish() {
        return thisyearplanreplenish;
    }

    public void setThisyearplanreplenish(String thisyearplanreplenish) {
        this.thisyearplanreplenish = thisyearplanreplenish;
    }

    public String getThisyearplansubsidy() {
        return thisyearplansubsidy;
    }

    public void setThisyearplansubsidy(String thisyearplansubsidy) {
        this.thisyearplansubsidy = thisyearplansubsidy;
    }

    public String getThisyearspendingbasic() {
        return thisyearspendingbasic;
    }

    public void setThisyearspendingbasic(String thisyearspendingbasic) {
        this.thisyearspendingbasic = thisyearspendingbasic;
    }

    public String getThisyearspendingreplenish() {
        return thisyearspendingreplenish;
    }

    public void setThisyearspendingreplenish(String thisyearspendingreplenish) {
        this.thisyearspendingreplenish = thisyearspendingreplenish;
    }

    public String getThisyearspendingsubsidy() {
        return thisyearspendingsubsidy;
    }

    public void setThisyearspendingsubsidy(String thisyearspendingsubsidy) {
        this.thisyearspendingsubsidy = thisyearspendingsubsidy;
    }

    /**
     * These accessors sit near the end of the class but work on the field declared beside
     * idcardno; their placement has no effect.
     */
    public String getPersonalcode() {
        return personalcode;
    }

    public void setPersonalcode(String personalcode) {
        this.personalcode = personalcode;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
