/*
 * Holds one work-injury expense record: an int id plus string fields, with plain getters and
 * setters and no validation, so any field may be null.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 工伤医疗费用明细信息
 */
public class AccidentTreatmentDetails implements Serializable {

	private int _id;// 唯一的id号

	private String idcardno;// 身份证号码

	/**
	 * Stored as text in whatever format the caller supplies; nothing here parses it.
	 */
	private String providetime;// 对应日期

	private String personalcode;// 工伤代码

	private String factname;// 工伤名称

	/**
	 * Kept as a String, so sums or comparisons need parsing, and a non-numeric value is stored as
	 * given.
	 */
	private String totalamount;// 享受工伤费用金额

	private String header; // 返回信息

	/**
	 * Defaults to 0 until set_id is called.
	 */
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

	public String getProvidetime() {
		return providetime;
	}

	public void setProvidetime(String providetime) {
		this.providetime = providetime;
	}

	public String getPersonalcode() {
		return personalcode;
	}

	public void setPersonalcode(String personalcode) {
		this.personalcode = personalcode;
	}

	public String getFactname() {
		return factname;
	}

	public void setFactname(String factname) {
		this.factname = factname;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
