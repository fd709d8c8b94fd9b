/*
 * One news item as stored locally: an id, the item's MD5, the code of its catalog, the title, the
 * source, two dates and the MD5 of its large image. Both dates are held as text, so ordering and
 * formatting are left to the readers. Being Serializable, an item can travel as an Intent extra.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 新闻
 */
public class News implements Serializable {

	private int _id;// 唯一的id号
	private String md5;// 新闻的MD5
	private String catalogcode;// 所属目录编码
	private String title;// 标题
	private String source;// 来源
	private String initdate;// 显示日期
	private String publishtime;// 发布时间
	/**
	 * Refers to the image by its MD5, not by a path or a URL.
	 */
	private String bigimage;// 大图的MD5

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

	public String getCatalogcode() {
		return catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getInitdate() {
		return initdate;
	}

	public void setInitdate(String initdate) {
		this.initdate = initdate;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
}
