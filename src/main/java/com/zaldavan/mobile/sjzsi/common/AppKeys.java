package com.zaldavan.mobile.sjzsi.common;

/**
 * The session of the logged-in user, held for the whole process. LoginService fills it at login;
 * clear() empties it at logout and when the app exits. An empty accessToken means nobody is logged in. No
 * field is ever null.
 */
public class AppKeys {

	// 登录令牌（服务端返回的 token）
	public static String accessToken = "";

	// 登录账号，即身份证号码
	public static String userId = "";

	// 登录密码
	public static String password = "";

	// 真实姓名
	public static String factName = "";

	// 民族
	public static String national = "";

	// 性别
	public static String sex = "";

	// 本次登录的 DES 会话密钥，用于加解密业务数据
	public static String KEY = "";

	// 登录时间
	public static String loginTime = "";

	// 登录部门
	public static String loginDept = "";

	// 目录的 md5（上次同步的目录版本）
	public static String catalogMd5 = "";

	/** Forgets the logged-in user. */
	public static void clear() {
		accessToken = "";
		userId = "";
		password = "";
		factName = "";
		national = "";
		sex = "";
		KEY = "";
		loginTime = "";
		loginDept = "";
	}
}
