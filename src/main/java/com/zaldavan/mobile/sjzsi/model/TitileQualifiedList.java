/*
 * Mutable Serializable bean for one record: an int _id that stays 0 until set, and three String
 * fields cxmc, clsid and annual, each stored and returned by its setter and getter as given.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 职称资格认定人员明细/TITILEQUALIFIEDLIST
 */
public class TitileQualifiedList implements Serializable {

	private int _id;
	private String cxmc;
	private String clsid;
	private String annual;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getAnnual() {
		return annual;
	}

	public void setAnnual(String annual) {
		this.annual = annual;
	}

	public String getClsid() {
		return clsid;
	}

	public void setClsid(String clsid) {
		this.clsid = clsid;
	}

	public String getCxmc() {
		return cxmc;
	}

	public void setCxmc(String cxmc) {
		this.cxmc = cxmc;
	}
}
