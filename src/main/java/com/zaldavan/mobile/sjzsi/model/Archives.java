/*
 * A serializable bean for one person's archive destination: the name, graduation year and school,
 * keyed by a local row id. Nothing checks the fields; the strings start null and _id starts at 0.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 档案去向
 */
public class Archives implements Serializable {

	private int _id;// 唯一的id号
	private String name;// 姓名
	private String annual;// 毕业年份
	private String school;// 毕业院校
	private String header;// header

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAnnual() {
		return annual;
	}

	public void setAnnual(String annual) {
		this.annual = annual;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
