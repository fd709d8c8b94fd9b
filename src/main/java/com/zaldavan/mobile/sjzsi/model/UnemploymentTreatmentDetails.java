/*
 * Holds one payout record as a mutable Serializable bean: an int _id and six String fields, each
 * set and read through an unchecked setter and getter pair that keeps the value as passed.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 失业保险金发放明细信息 UNEMPLOYMENTTREATMENTDETAILS（失业保险金发放明细/UNEMPLOYMENTTREATMENTDETAILS）
 *
 */
public class UnemploymentTreatmentDetails implements Serializable {

	/**
	 * _id stays 0 until set_id is called.
	 */
	private int _id;
	private String idcardno;		//身份证号
	private String providetime;		//发放所属期	(处理日期)
	private String personalcode;	//个人编号		(处理实体标识)
	private String factname;        //业务名称		(业务数值类型)
	/**
	 * totalamount is a String, so totals across records need parsing first; concatenating or
	 * comparing the strings would not add or order them numerically.
	 */
	private String totalamount; 	//金额合计		(金额合计)
	private String header;          //标题
	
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
