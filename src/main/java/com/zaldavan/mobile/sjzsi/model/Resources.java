/*
 * Holds one resource record as a mutable bean: an int _id plus six String fields, each written and
 * read through a plain setter and getter pair with no checks, so null or empty values pass through
 * unchanged.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape and changing
 * any field changes it.
 */
public class Resources implements Serializable {

	private int _id;
	private String md5;
	private String restype;
	private String resname;
	private String resextname;
	private String uploadtime;
	private String respath;
	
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
	public String getRestype() {
		return restype;
	}
	public void setRestype(String restype) {
		this.restype = restype;
	}
	public String getResname() {
		return resname;
	}
	public void setResname(String resname) {
		this.resname = resname;
	}
	public String getResextname() {
		return resextname;
	}
	public void setResextname(String resextname) {
		this.resextname = resextname;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	public String getRespath() {
		return respath;
	}
	public void setRespath(String respath) {
		this.respath = respath;
	}
}
