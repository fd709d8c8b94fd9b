/*
 * Holds one section of a news item: its own id, the MD5 of its file, its section number and type,
 * a hint text and the MD5 of its resource. Accessors store and return values unchanged. Nothing
 * computes or verifies either MD5 here, so each is only as correct as whatever sets it.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * News小节信息
 */

public class NewsSection  implements Serializable{

    private int _id;
    private String md5; //文件的MD5
    /**
     * The section number is text, so sorting by it puts "10" before "2" unless it is parsed first.
     */
    private String sectionno;//小节号
    private String sectiontype;//小节类型
    private String texthint;//文本提示信息
    private String resourcemd5;//资源的MD5

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSectionno() {
        return sectionno;
    }

    public void setSectionno(String sectionno) {
        this.sectionno = sectionno;
    }

    public String getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(String sectiontype) {
        this.sectiontype = sectiontype;
    }

    public String getTexthint() {
        return texthint;
    }

    public void setTexthint(String texthint) {
        this.texthint = texthint;
    }

    public String getResourcemd5() {
        return resourcemd5;
    }

    public void setResourcemd5(String resourcemd5) {
        this.resourcemd5 = resourcemd5;
    }
}
