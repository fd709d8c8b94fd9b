/*
 * A serializable bean with one person's details: ID number, social security card number, name,
 * mobile number and address, plus a local row id and a header string. It only stores values and
 * checks no format.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 用户个人信息
 */
public class Users implements Serializable {

	private int _id;// 唯一的id号
	private String idcardno;// 身份证号码
	private String cardnumber;// 社保卡号
	private String factname;// 姓名
	private String mobile;// 手机号码
	private String address;// 联系地址
	private String header;// header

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

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getFactname() {
		return factname;
	}

	public void setFactname(String factname) {
		this.factname = factname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
