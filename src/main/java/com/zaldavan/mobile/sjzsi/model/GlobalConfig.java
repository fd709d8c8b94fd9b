/*
 * One setting as a text key and value with a local row id; being Serializable, it can travel in an
 * Intent or Bundle.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 全局配置项
 */
public class GlobalConfig implements Serializable {

	private int _id;// 唯一的id号
	private String key;// 配置名
	private String value;// 配置值

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
