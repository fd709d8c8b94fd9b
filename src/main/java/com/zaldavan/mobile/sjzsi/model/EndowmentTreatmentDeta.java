/*
 * Holds one pension benefit payment record: an int id plus string fields for identity, type codes,
 * date and amount, with plain getters and setters and no validation.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 享受待遇明细信息
 */
public class EndowmentTreatmentDeta implements Serializable {

	private int _id;// 唯一的id号

	private String idcardno;// 身份证号码

	private String providetime;// 对应日期

	/**
	 * Code and name for the insurance type sit in separate fields; nothing here maps one to the
	 * other.
	 */
	private String ginsengtype;// 养老险种代码

	private String personalcode;// 养老险种

	private String factname;// 姓名

	private String persontype;// 参保类型

	/**
	 * A String, so sums across records need parsing first; non-numeric text is kept as given.
	 */
	private String totalamount;// 享受保险金额

	private String header; // 返回信息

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

	/**
	 * Getters and setters are not in field order; each pairs only with its same-named field.
	 */
	public String getGinsengtype() {
		return ginsengtype;
	}

	public void setGinsengtype(String ginsengtype) {
		this.ginsengtype = ginsengtype;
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

	public String getPersontype() {
		return persontype;
	}

	public void setPersontype(String persontype) {
		this.persontype = persontype;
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
