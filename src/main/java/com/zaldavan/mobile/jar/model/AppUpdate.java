/*
 * Holds the update details the server returns for the app: version code and name, a force-update
 * flag, the install package's local file-name prefix and its MD5. VersionRequester builds one from
 * the reply's obj with JsonUtils.fromJson. It has only getters and setters.
 */
package com.zaldavan.mobile.jar.model;

/**
 * 应用升级信息
 */
public class AppUpdate {

    private int versionCode;// 版本号
    private String versionName;// 版本名称
    /**
     * Held as text, not a boolean; this class does not decide which values mean a forced update.
     */
    private String forceUpdate;// 是否强制升级
    private String menuName;// 安装包名称（本地文件名前缀）
    private String md5;// 安装包资源的MD5

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
