/*
 * Holds one dictionary entry: an int id, an int sort order and string fields, with plain getters
 * and setters and no validation.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

public class Dict implements Serializable{

	/**
	 * Also 0 until set_id runs.
	 */
	private int _id;//唯一的id号
	
	private String dictid;
	private String dictname;     
	/**
	 * An int, so it defaults to 0 when never set and sorts numerically.
	 */
	private int dictorder;    //排序
	private String dictvalue;    
	private String method;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getDictid() {
		return dictid;
	}
	public void setDictid(String dictid) {
		this.dictid = dictid;
	}
	public String getDictname() {
		return dictname;
	}
	public void setDictname(String dictname) {
		this.dictname = dictname;
	}
	public int getDictorder() {
		return dictorder;
	}
	public void setDictorder(int dictorder) {
		this.dictorder = dictorder;
	}
	public String getDictvalue() {
		return dictvalue;
	}
	public void setDictvalue(String dictvalue) {
		this.dictvalue = dictvalue;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
}
