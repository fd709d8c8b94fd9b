/*
 * A named group of card-making progress steps. Its steps stay as an unparsed JSON array string in
 * data, which a reader parses itself.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 制卡进度分组
 */
public class UserMakeCardProgressGroup implements Serializable {

	private String groupid;// 分组编号
	private String groupname;// 分组名称
	private String data;// 本组步骤(JSON数组)

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
