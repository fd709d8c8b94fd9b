/*
 * One step of a card-making progress list, with its code, name, date and result, all as text. It
 * is Serializable and only stores values, so the order of steps comes from whoever builds the
 * list.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 制卡进度步骤
 */
public class UserMakeCardProgress implements Serializable {

	private String stepcode;// 步骤编号
	private String stepname;// 步骤名称
	private String stepdate;// 办理日期
	private String stepresult;// 办理结果

	public String getStepcode() {
		return stepcode;
	}

	public void setStepcode(String stepcode) {
		this.stepcode = stepcode;
	}

	public String getStepname() {
		return stepname;
	}

	public void setStepname(String stepname) {
		this.stepname = stepname;
	}

	public String getStepdate() {
		return stepdate;
	}

	public void setStepdate(String stepdate) {
		this.stepdate = stepdate;
	}

	public String getStepresult() {
		return stepresult;
	}

	public void setStepresult(String stepresult) {
		this.stepresult = stepresult;
	}
}
