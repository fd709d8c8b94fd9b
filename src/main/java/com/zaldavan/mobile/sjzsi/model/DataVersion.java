/*
 * Pairs a query string with two version strings and two flags, each flag meant to hold one of the
 * constant pairs declared here; only getters and setters act on the state.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 接口参数的数据版本信息
 */
public class DataVersion implements Serializable {

	private int _id;// 唯一的id号

	/* 数据IO的接口 */
	private String queryString;
	/* 数据版本号 */
	private String version;

	/* 设备上已下载数据的版本号 */
	private String beforeVersion;

	/* 是否提示：0：需要提示，1：不需要提示 */
	public static final String yesTips = "0";
	/**
	 * Setters do not restrict isTips to these two values; compare with equals, e.g. an isTips of
	 * "0" equals yesTips, so a prompt is wanted.
	 */
	public static final String noTips = "1";
	private String isTips;

	/* 接口访问的方式：0：网络访问，1：本地数据 */
	public static final String accessNetwork = "0";
	/**
	 * Same digits as the prompt flags but a separate meaning: "0" here means accessNetwork.
	 */
	public static final String accessLocal = "1";
	private String accessNetworkOrLocal;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBeforeVersion() {
		return beforeVersion;
	}

	public void setBeforeVersion(String beforeVersion) {
		this.beforeVersion = beforeVersion;
	}

	public String getIsTips() {
		return isTips;
	}

	public void setIsTips(String isTips) {
		this.isTips = isTips;
	}

	public String getAccessNetworkOrLocal() {
		return accessNetworkOrLocal;
	}

	public void setAccessNetworkOrLocal(String accessNetworkOrLocal) {
		this.accessNetworkOrLocal = accessNetworkOrLocal;
	}

}
