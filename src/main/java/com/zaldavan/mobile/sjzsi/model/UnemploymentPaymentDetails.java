/*
 * Carries one payment record as a mutable Serializable bean: an int _id and nine String fields,
 * each exposed by a getter and setter that store the value exactly as passed, with no parsing,
 * range checks or null handling.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 领取失业保险金缴费信息 UNEMPLOYMENTPAYMENTDETAILS （领取失业保险金缴费明细/UNEMPLOYMENTPAYMENTDETAILS
 *
 */
public class UnemploymentPaymentDetails implements Serializable {

	/**
	 * _id is 0 until set_id is called.
	 */
	private int _id;
	private String idcardno;		//身份证号
	/**
	 * Both periods are Strings, so comparing them compares text, not dates.
	 */
	private String settlementperiod;	//待遇结算期
	private String belongsperiod;		//所属缴费期
	/**
	 * The amounts and the base are kept as Strings, so any sum or comparison needs the caller to
	 * parse them first, and decimal places are whatever the caller stored.
	 */
	private String unitpayablemoney; 	//单位缴费应缴金额
	private String expendsbase; 		//缴费基数
	private String payablemoney; 	    //应缴金额
	private String declarewages;		//申报工资
	private String personalpayablemoney;//个人缴费应缴金额
	private String header;              // 标题
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getIdcardno() {
		return idcardno;
	}
	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}
	public String getSettlementperiod() {
		return settlementperiod;
	}
	public void setSettlementperiod(String settlementperiod) {
		this.settlementperiod = settlementperiod;
	}
	public String getBelongsperiod() {
		return belongsperiod;
	}
	public void setBelongsperiod(String belongsperiod) {
		this.belongsperiod = belongsperiod;
	}
	public String getUnitpayablemoney() {
		return unitpayablemoney;
	}
	public void setUnitpayablemoney(String unitpayablemoney) {
		this.unitpayablemoney = unitpayablemoney;
	}
	public String getExpendsbase() {
		return expendsbase;
	}
	public void setExpendsbase(String expendsbase) {
		this.expendsbase = expendsbase;
	}
	public String getPayablemoney() {
		return payablemoney;
	}
	public void setPayablemoney(String payablemoney) {
		this.payablemoney = payablemoney;
	}
	public String getDeclarewages() {
		return declarewages;
	}
	public void setDeclarewages(String declarewages) {
		this.declarewages = declarewages;
	}
	public String getPersonalpayablemoney() {
		return personalpayablemoney;
	}
	public void setPersonalpayablemoney(String personalpayablemoney) {
		this.personalpayablemoney = personalpayablemoney;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
}
