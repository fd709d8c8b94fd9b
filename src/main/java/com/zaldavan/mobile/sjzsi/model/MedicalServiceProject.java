/*
 * Holds one medical service item: its number, name, category, three level prices, the employee and
 * resident self-pay ratios, and the community-center price text, each as a String, plus an int _id
 * that reads 0 until set. Accessors only store and return values. The three prices are independent
 * fields, so nothing here chooses among them by level.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 服务项目
 */

public class MedicalServiceProject implements Serializable {
    private int _id;//主键
    private String serviceno;//编号
    private String servicename;//服务名称
    private String bigkind;//类别
    /**
     * price1, price2 and price3 line up with levels one, two and three per their comments, so a
     * caller picking a price by level maps 1, 2 or 3 to the matching getter itself.
     */
    private String price1;//一级
    private String price2;//二级
    private String price3;//三级
    private String zgselfpaypercent;//职自负比例
    private String jmselfpaypercent;//居自负比例
    private String communityprice;//社区服务中心加成和患者收费标准
    private String header;//header

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getServiceno() {
        return serviceno;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getBigkind() {
        return bigkind;
    }

    public void setBigkind(String bigkind) {
        this.bigkind = bigkind;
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

    /**
     * The price accessors appear in reverse order, from price3 down to price1; their order in the
     * class has no effect.
     */
    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getCommunityprice() {
        return communityprice;
    }

    public void setCommunityprice(String communityprice) {
        this.communityprice = communityprice;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
