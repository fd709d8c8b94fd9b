/*
 * Holds a person's basic insurance enrollment record together with the response message and
 * interface command strings; an int id and string fields with plain getters and setters and no
 * validation, so unset fields are null and _id is 0.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 保险基本信息
 */
public class InsuranceBasic implements Serializable {

	private String header; // 返回信息

	/**
	 * Stored as text; this class does not compare or restrict it.
	 */
	private String command; // 接口访问标识

	private int _id;// 唯一的id号

	private String idcardno;// 身份证号码

	private String personalcode;// 个人参保代码

	private String ginsengdate;// 参保时间

	private String ginsengunitcode;// 所在单位代码

	/**
	 * State codes are kept as the caller supplies them; no mapping to labels happens here.
	 */
	private String ginsengstate;// 参保状态

	private String ginsengunitname;// 参保单位名称

	private String factname;// 姓名

	/**
	 * Text as given; no fixed set of values is enforced.
	 */
	private String sex;// 性别

	/**
	 * A String, not a boolean, so test it with equals against whatever values the caller uses.
	 */
	private String retirementstate;// 退休

	/**
	 * Code and name of the agency are separate fields, and nothing keeps them consistent.
	 */
	private String institutionno;// 经办机构代码

	private String institutionname;// 经办机构

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int get_id() {
		return _id;
	}

	/**
	 * Any int is accepted; uniqueness is not checked.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public String getPersonalcode() {
		return personalcode;
	}

	public void setPersonalcode(String personalcode) {
		this.personalcode = personalcode;
	}

	public String getGinsengdate() {
		return ginsengdate;
	}

	public void setGinsengdate(String ginsengdate) {
		this.ginsengdate = ginsengdate;
	}

	public String getGinsengunitcode() {
		return ginsengunitcode;
	}

	public void setGinsengunitcode(String ginsengunitcode) {
		this.ginsengunitcode = ginsengunitcode;
	}

	public String getGinsengstate() {
		return ginsengstate;
	}

	public void setGinsengstate(String ginsengstate) {
		this.ginsengstate = ginsengstate;
	}

	public String getGinsengunitname() {
		return ginsengunitname;
	}

	public void setGinsengunitname(String ginsengunitname) {
		this.ginsengunitname = ginsengunitname;
	}

	public String getFactname() {
		return factname;
	}

	public void setFactname(String factname) {
		this.factname = factname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRetirementstate() {
		return retirementstate;
	}

	public void setRetirementstate(String retirementstate) {
		this.retirementstate = retirementstate;
	}

	public String getInstitutionno() {
		return institutionno;
	}

	public void setInstitutionno(String institutionno) {
		this.institutionno = institutionno;
	}

	public String getInstitutionname() {
		return institutionname;
	}

	public void setInstitutionname(String institutionname) {
		this.institutionname = institutionname;
	}

}
