/*
 * Holds one catalog entry as an int id and string fields, with getters and setters only; nothing
 * links parentcode to another entry's catalogcode.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 目录
 */
public class Catalog implements Serializable {

	private int _id;// 唯一的id号
	
	private String catalogcode;
	private String catalogname;
	/**
	 * A String, so ordering by it is lexicographic: "10" sorts before "9" unless parsed as a
	 * number.
	 */
	private String sortno;
	/**
	 * Level is text; compare it with equals, not ==.
	 */
	private String cataloglevel;
	private String parentcode;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCatalogcode() {
		return catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}

	public String getCatalogname() {
		return catalogname;
	}

	public void setCatalogname(String catalogname) {
		this.catalogname = catalogname;
	}

	public String getSortno() {
		return sortno;
	}

	public void setSortno(String sortno) {
		this.sortno = sortno;
	}

	public String getCataloglevel() {
		return cataloglevel;
	}

	public void setCataloglevel(String cataloglevel) {
		this.cataloglevel = cataloglevel;
	}

	public String getParentcode() {
		return parentcode;
	}

	public void setParentcode(String parentcode) {
		this.parentcode = parentcode;
	}

}
