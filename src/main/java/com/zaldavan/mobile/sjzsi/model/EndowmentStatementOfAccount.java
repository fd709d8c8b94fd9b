/*
 * Holds one person's pension contribution statement for one year: identity fields, per-year paid,
 * owed and offset figures, and totals still to pay. Every figure is a String, stored and returned
 * as given with no parsing or checks, and no field is computed from the others.
 */
package com.zaldavan.mobile.sjzsi.model;

import java.io.Serializable;

/**
 * 养老保险历史缴费额
 */
public class EndowmentStatementOfAccount implements Serializable {

	private int _id;// 唯一的id号

	/**
	 * Null until setHeader is called; nothing here inspects it.
	 */
	private String header; // 返回信息

	private String idcardno;// 公民身份证号码

	private String personalcode;// 个人参保代码

	private String factname;// 姓名

	/**
	 * The year is text; callers needing a number must parse it.
	 */
	private String annual;// 所属缴费年份

	private String unitcode;// 单位代码

	private String unitname;// 单位名称

	/**
	 * Money values in this class are Strings, so arithmetic needs parsing first, and a blank or
	 * non-numeric value is kept unchanged.
	 */
	private String thisYeaySalary;// 当年工资

	/**
	 * Month counts are Strings too, so "12" and "012" are distinct values here.
	 */
	private String thisYeayPayMonth;// 当年实际缴费账月数

	/**
	 * Paid and credited-to-account amounts are separate fields; neither is derived from the other
	 * here.
	 */
	private String thisYeayPayAmount;// 当年实际缴费（缴纳个人养老保费）

	private String thisYeayPayInterest;// 当年实际缴费（记入个人账户养老保费）

	/**
	 * Amounts still owed for the year; independent of the totals further down.
	 */
	private String thisYeaySelfPayAmount;// 当年应补缴费（未缴纳养老保费）

	private String thisYeaySelfPayInterest;// 当年应补缴费（未缴记入个人账户养老保费）

	/**
	 * Offset figures are stored separately from the actual-payment ones; nothing adds them
	 * together.
	 */
	private String offsetPayMonth;// 当年冲抵月数

	private String offsetPayAmount;// 当年冲抵（缴纳养老保费）

	private String offsetPayInterest;// 当年冲抵（记入个人账户养老保费）

	private String offsetSelfPayAmount;// 当年自补月数（未缴纳养老保费）

	private String offsetSelfPayInterest;// 当年自补月数（未缴纳记入个人账户养老保费）

	/**
	 * Set directly rather than summed from thisYeayPayMonth and offsetPayMonth, so it holds
	 * whatever the caller supplies.
	 */
	private String payMonth;// 当年合计实缴月数

	private String payAmount;// 当年合计实缴（缴纳养老保费）

	private String selfPayInterest;// 当年合计（记入个人账户养老保费）

	/**
	 * A year-month kept as text in the caller's format.
	 */
	private String deadLine;// 欠费截止年月

	/**
	 * Text in whatever format the caller sets; nothing here parses it.
	 */
	private String maketime;// 查询开始日期

	/**
	 * Totals are stored values, not derived from the per-year fields above.
	 */
	private String totalToPayMonth;// 合计应补缴月数

	private String totalToPayAmount;// 合计应补缴金额（未缴纳养老保费）

	/**
	 * Independent of totalToPayMonth; this class does not subtract offsets.
	 */
	private String lastyeayToPayMonth;// 冲抵后应补缴月数

	private String lastyeayToPayAmount;// 冲抵后应补缴金额（未缴纳养老保费）

	/**
	 * Returns 0 until set_id is called.
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * Accepts any int, including negatives; no uniqueness is enforced.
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

	public String getFactname() {
		return factname;
	}

	public void setFactname(String factname) {
		this.factname = factname;
	}

	public String getAnnual() {
		return annual;
	}

	public void setAnnual(String annual) {
		this.annual = annual;
	}

	public String getUnitcode() {
		return unitcode;
	}

	public void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public String getThisYeaySalary() {
		return thisYeaySalary;
	}

	public void setThisYeaySalary(String thisYeaySalary) {
		this.thisYeaySalary = thisYeaySalary;
	}

	public String getThisYeayPayMonth() {
		return thisYeayPayMonth;
	}

	public void setThisYeayPayMonth(String thisYeayPayMonth) {
		this.thisYeayPayMonth = thisYeayPayMonth;
	}

	public String getThisYeayPayAmount() {
		return thisYeayPayAmount;
	}

	public void setThisYeayPayAmount(String thisYeayPayAmount) {
		this.thisYeayPayAmount = thisYeayPayAmount;
	}

	public String getThisYeayPayInterest() {
		return thisYeayPayInterest;
	}

	public void setThisYeayPayInterest(String thisYeayPayInterest) {
		this.thisYeayPayInterest = thisYeayPayInterest;
	}

	public String getThisYeaySelfPayAmount() {
		return thisYeaySelfPayAmount;
	}

	public void setThisYeaySelfPayAmount(String thisYeaySelfPayAmount) {
		this.thisYeaySelfPayAmount = thisYeaySelfPayAmount;
	}

	public String getThisYeaySelfPayInterest() {
		return thisYeaySelfPayInterest;
	}

	public void setThisYeaySelfPayInterest(String thisYeaySelfPayInterest) {
		this.thisYeaySelfPayInterest = thisYeaySelfPayInterest;
	}

	public String getOffsetPayMonth() {
		return offsetPayMonth;
	}

	public void setOffsetPayMonth(String offsetPayMonth) {
		this.offsetPayMonth = offsetPayMonth;
	}

	public String getOffsetPayAmount() {
		return offsetPayAmount;
	}

	public void setOffsetPayAmount(String offsetPayAmount) {
		this.offsetPayAmount = offsetPayAmount;
	}

	public String getOffsetPayInterest() {
		return offsetPayInterest;
	}

	public void setOffsetPayInterest(String offsetPayInterest) {
		this.offsetPayInterest = offsetPayInterest;
	}

	public String getOffsetSelfPayAmount() {
		return offsetSelfPayAmount;
	}

	public void setOffsetSelfPayAmount(String offsetSelfPayAmount) {
		this.offsetSelfPayAmount = offsetSelfPayAmount;
	}

	public String getOffsetSelfPayInterest() {
		return offsetSelfPayInterest;
	}

	public void setOffsetSelfPayInterest(String offsetSelfPayInterest) {
		this.offsetSelfPayInterest = offsetSelfPayInterest;
	}

	public String getPayMonth() {
		return payMonth;
	}

	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getSelfPayInterest() {
		return selfPayInterest;
	}

	public void setSelfPayInterest(String selfPayInterest) {
		this.selfPayInterest = selfPayInterest;
	}

	public String getDeadLine() {
		return deadLine;
	}

	/**
	 * Stored as given; no format check on the year-month.
	 */
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	public String getMaketime() {
		return maketime;
	}

	public void setMaketime(String maketime) {
		this.maketime = maketime;
	}

	public String getTotalToPayMonth() {
		return totalToPayMonth;
	}

	public void setTotalToPayMonth(String totalToPayMonth) {
		this.totalToPayMonth = totalToPayMonth;
	}

	public String getTotalToPayAmount() {
		return totalToPayAmount;
	}

	public void setTotalToPayAmount(String totalToPayAmount) {
		this.totalToPayAmount = totalToPayAmount;
	}

	public String getLastyeayToPayMonth() {
		return lastyeayToPayMonth;
	}

	public void setLastyeayToPayMonth(String lastyeayToPayMonth) {
		this.lastyeayToPayMonth = lastyeayToPayMonth;
	}

	public String getLastyeayToPayAmount() {
		return lastyeayToPayAmount;
	}

	/**
	 * Like the other setters, stores the value with no check.
	 */
	public void setLastyeayToPayAmount(String lastyeayToPayAmount) {
		this.lastyeayToPayAmount = lastyeayToPayAmount;
	}

	/**
	 * Returns the header string as stored; null when unset.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
