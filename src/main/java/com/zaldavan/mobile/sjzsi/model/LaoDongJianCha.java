/*
 * Holds one labor inspection report as a plain data object: the reporter's details, the reported
 * employer's details, the event, and the acceptance result, all as strings. Each private field has
 * a getter and setter that store and return the reference unchanged, with no validation, trimming
 * or copying, so a field never set reads as null. Callers may fill fields in any order, and
 * nothing ties one field to another. The class implements Serializable and marks no field
 * transient, so Java serialization writes all nineteen fields.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

//劳动监察字段
public class LaoDongJianCha implements Serializable{

    private String jblx;            // 举报类型
    private String jbrxm;            // 举报人姓名
    private String jbrxb;            // 举报人性别
    /**
     * Kept as text, so leading zeros and any non-digit characters survive; no length or checksum
     * is verified.
     */
    private String jbrsfz;            // 举报人身份证

    private String jbrdh;            // 举报人电话
    private String jbrdw;            // 举报人单位
    private String jbrdz;            // 举报人地址
    private String jbdwmc;        // 举报单位名称

    private String jbdwfzr;        // 举报单位负责人
    private String jbdwdh;            // 举报单位电话
    private String jbdwdz;            // 举报单位地址
    private String jbdwxw;            // 举报单位行为
    private String jbdwzy;            // 举报单位主要人员姓名

    private String jbsj;            // 举报事件
    private String jsid;            // 接收ID
    /**
     * The class stores command like every other field and gives it no meaning or check of its own.
     */
    private String command;

    /**
     * Stored as a string, not a boolean, so callers must compare it by its text; it reads null
     * until set.
     */
    private String issl;              //是否受理
    /**
     * Kept as raw text; no date format is parsed or enforced here, so any string is accepted.
     */
    private String slsj;           //受理日期
    private String slyj;        //受理意见

    public String getJblx() {
        return jblx;
    }

    public void setJblx(String jblx) {
        this.jblx = jblx;
    }

    public String getJbrxm() {
        return jbrxm;
    }

    public void setJbrxm(String jbrxm) {
        this.jbrxm = jbrxm;
    }

    public String getJbrxb() {
        return jbrxb;
    }

    public void setJbrxb(String jbrxb) {
        this.jbrxb = jbrxb;
    }

    public String getJbrsfz() {
        return jbrsfz;
    }

    public void setJbrsfz(String jbrsfz) {
        this.jbrsfz = jbrsfz;
    }

    public String getJbrdh() {
        return jbrdh;
    }

    public void setJbrdh(String jbrdh) {
        this.jbrdh = jbrdh;
    }

    public String getJbrdw() {
        return jbrdw;
    }

    public void setJbrdw(String jbrdw) {
        this.jbrdw = jbrdw;
    }

    public String getJbrdz() {
        return jbrdz;
    }

    public void setJbrdz(String jbrdz) {
        this.jbrdz = jbrdz;
    }

    public String getJbdwmc() {
        return jbdwmc;
    }

    public void setJbdwmc(String jbdwmc) {
        this.jbdwmc = jbdwmc;
    }

    public String getJbdwfzr() {
        return jbdwfzr;
    }

    public void setJbdwfzr(String jbdwfzr) {
        this.jbdwfzr = jbdwfzr;
    }

    public String getJbdwdh() {
        return jbdwdh;
    }

    public void setJbdwdh(String jbdwdh) {
        this.jbdwdh = jbdwdh;
    }

    public String getJbdwdz() {
        return jbdwdz;
    }

    public void setJbdwdz(String jbdwdz) {
        this.jbdwdz = jbdwdz;
    }

    public String getJbdwxw() {
        return jbdwxw;
    }

    public void setJbdwxw(String jbdwxw) {
        this.jbdwxw = jbdwxw;
    }

    public String getJbdwzy() {
        return jbdwzy;
    }

    public void setJbdwzy(String jbdwzy) {
        this.jbdwzy = jbdwzy;
    }

    public String getJbsj() {
        return jbsj;
    }

    public void setJbsj(String jbsj) {
        this.jbsj = jbsj;
    }

    public String getJsid() {
        return jsid;
    }

    public void setJsid(String jsid) {
        this.jsid = jsid;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getIssl() {
        return issl;
    }

    public void setIssl(String issl) {
        this.issl = issl;
    }

    public String getSlsj() {
        return slsj;
    }

    public void setSlsj(String slsj) {
        this.slsj = slsj;
    }

    public String getSlyj() {
        return slyj;
    }

    public void setSlyj(String slyj) {
        this.slyj = slyj;
    }
}
