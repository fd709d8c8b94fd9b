/*
 * Carries the fields of one login request: device and SIM identity, OS name and version, the
 * user's ID number and password, the client's version code and name, and the DES key for the
 * session. It has only getters and setters with no checks, so every field stays null until it is
 * set.
 */
package com.zaldavan.mobile.jar.model;

/**
 * 登录请求参数（以 JSON 明文发送）
 */
public class LoginBeanIn {

    private String deviceid;// 设备编号
    private String simcardid;// SIM卡序列号
    private String osname;// 操作系统名称
    private String osversion;// 操作系统版本
    private String deskey;// 本次会话的DES密钥
    private String username;// 用户名（身份证号码）
    private String password;// 密码
    /**
     * Text here, while AppUpdate.versionCode is an int, so comparing the two needs a conversion.
     */
    private String clientversioncode;// 客户端版本号
    private String clientversionname;// 客户端版本名称

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSimcardid() {
        return simcardid;
    }

    public void setSimcardid(String simcardid) {
        this.simcardid = simcardid;
    }

    public String getOsname() {
        return osname;
    }

    public void setOsname(String osname) {
        this.osname = osname;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getDeskey() {
        return deskey;
    }

    public void setDeskey(String deskey) {
        this.deskey = deskey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientversioncode() {
        return clientversioncode;
    }

    public void setClientversioncode(String clientversioncode) {
        this.clientversioncode = clientversioncode;
    }

    public String getClientversionname() {
        return clientversionname;
    }

    public void setClientversionname(String clientversionname) {
        this.clientversionname = clientversionname;
    }
}
