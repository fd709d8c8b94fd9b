package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 定点药店
 */
public class MedicalFixedPointDrug implements Serializable {

	private int _id;// 唯一的id号
	private String institutionno;// 药店编号
	private String name;// 药店名称
	private String address;// 地址
	private String handle;// 联系电话
	private String levelname;// 级别名称
	private String header;// header

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getInstitutionno() {
		return institutionno;
	}

	public void setInstitutionno(String institutionno) {
		this.institutionno = institutionno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getLevelname() {
		return levelname;
	}

	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
