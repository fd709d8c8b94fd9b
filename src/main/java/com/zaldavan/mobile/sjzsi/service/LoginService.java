/*
 * Logs a user in by sending a request bean that carries device data, credentials and a freshly
 * generated DES key, then decrypts the reply with that same key. createLoginBean builds the
 * request and login posts it. The asynchronous callback either reports failure or copies the
 * returned token, name, nationality and gender into the static AppKeys fields and saves them
 * through GlobalConfigManager. The new key replaces AppKeys.KEY only after a successful reply, so
 * other calls that read AppKeys.KEY keep the previous key until then. Callers learn the outcome
 * through the Handler: what 1 on success, 0 on every failure.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.DesUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.io.StringUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.model.LoginBeanIn;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录处理类
 */
public class LoginService extends BaseDao {

    /**
     * 登录
     *
     * @param username        用户名
     * @param password        密码
     * @param callbackHandler 回调handler
     */
    public void login(final Activity activity, boolean showDlg, final String username, final String password, final Handler callbackHandler) {
        // The bean, and with it its key, is captured as final so the callback can decrypt the
        // reply with exactly the key sent in this request.
        final LoginBeanIn loginBean = createLoginBean(activity, username, password);
        // The request body is plain JSON; only the reply is decrypted, using the key that travels
        // inside this JSON.
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // 不需要加密的数据
        jsonMsgIn.obj = JsonUtils.toJson(loginBean);

        // showDlg is passed to the downloader unchanged. The outcome arrives later in onSuccess or
        // onFailure, never as a return value of login.
        HttpDownloader.postForString(activity, jsonMsgIn, "https://203.0.113.4:7002/SIAPPServer/loginSSL.do",
                showDlg, new HttpDownloader.StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A null or empty body counts as a server fault: a toast with the generic
                        // service error, then what 0.
                        if (response == null || "".equals(response)) {
                            ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
                            if (callbackHandler != null) {
                                callbackHandler.sendEmptyMessage(0);
                            }
                            return;
                        }
                        // 使用本次登录生成的密钥解密响应
                        String decrypted = DesUtils.decrypt(response, loginBean.getDeskey());
                        // A null or empty decryption result is handled the same way as an empty
                        // body.
                        if (decrypted == null || "".equals(decrypted)) {
                            ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
                            if (callbackHandler != null) {
                                callbackHandler.sendEmptyMessage(0);
                            }
                            return;
                        }
                        JsonMsgOut jsonMsgOut = JsonUtils.fromJson(decrypted,
                                JsonMsgOut.class);
                        // Only resultCode 0 is success; any other code shows the error text that
                        // HttpDownloader extracts from the message.
                        if (jsonMsgOut.resultCode == 0) {
                            // 保存用户信息
                            Map<String, Object> userInfoMap = JsonUtils.fromJson(jsonMsgOut.obj.toString(), HashMap.class);
                            // token and factname are copied only when present. If either is
                            // absent, the AppKeys value from an earlier login stays and is saved
                            // below as it is.
                            if (userInfoMap.get("token") != null) {
                                AppKeys.accessToken = userInfoMap.get("token").toString();
                            }
                            if (userInfoMap.get("factname") != null) {
                                AppKeys.factName = userInfoMap.get("factname").toString();
                            }

                            // 登录成功后才启用本次的密钥，失败的登录不影响当前会话
                            AppKeys.KEY = loginBean.getDeskey();
                            // AppKeys is updated before these writes, so the stored login_token,
                            // factname and desk values match the in-memory session.
                            GlobalConfigManager configManager = new GlobalConfigManager(activity);
                            configManager.saveConfig("username", username);
                            configManager.saveConfig("login_token", AppKeys.accessToken);
                            configManager.saveConfig("factname", AppKeys.factName);
                            configManager.saveConfig("desk", AppKeys.KEY);
                            // A missing or empty nationality is normalised to an empty string, so
                            // the stored value is never null.
                            if (userInfoMap.get("national") != null && userInfoMap.get("national").toString().length() > 0) {
                                AppKeys.national = userInfoMap.get("national").toString();
                            } else {
                                AppKeys.national = "";
                            }
                            configManager.saveConfig("national", AppKeys.national);
                            if (userInfoMap.get("sex") != null && userInfoMap.get("sex").toString().length() > 0) {
                                // sex must be an integer string. Integer.parseInt throws
                                // NumberFormatException otherwise, which ends the callback before
                                // the handler is told. The number is turned into display text by
                                // StringUtils.genderToText.
                                AppKeys.sex = StringUtils.genderToText(Integer.parseInt(userInfoMap.get("sex").toString()));
                            } else {
                                AppKeys.sex = "";
                            }
                            configManager.saveConfig("sex", AppKeys.sex);

                            // The password is kept only in AppKeys; unlike the user name, it is
                            // not passed to saveConfig.
                            AppKeys.userId = username;
                            AppKeys.password = password;

                            if (callbackHandler != null) {
                                callbackHandler.sendEmptyMessage(1);
                            }
                        } else {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (callbackHandler != null) {
                                callbackHandler.sendEmptyMessage(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        // Transport failures show the downloader's failure text and report what 0,
                        // the same as server errors.
                        ToastManager.getInstance().showText(activity, content);
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    public LoginService(Context context) {
        super(context);
    }

    /**
     * Builds the request bean from the device and SIM identifiers, the OS name, the SDK level as a
     * string (API 29 becomes "29"), the key from StringUtils.randomDigits(8), the credentials and
     * the app version.
     */
    private LoginBeanIn createLoginBean(Activity activity, String username, String password) {
        LoginBeanIn loginBean = new LoginBeanIn();
        loginBean.setDeviceid(CommonUtils.getDeviceId(activity));
        loginBean.setSimcardid(CommonUtils.getSimSerialNumber(activity));
        loginBean.setOsname("android");
        loginBean.setOsversion(Build.VERSION.SDK_INT + "");
        loginBean.setDeskey(StringUtils.randomDigits(8));

        // A credential that is only whitespace leaves its field unset instead of sending spaces. A
        // null username or password throws here from trim().
        if (username.trim().length() > 0) {
            loginBean.setUsername(username);
        }
        if (password.trim().length() > 0) {
            loginBean.setPassword(password);
        }

        // If the package lookup fails, the exception is only printed and both version fields stay
        // unset; the bean is still returned and sent.
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            loginBean.setClientversioncode(packInfo.versionCode + "");
            loginBean.setClientversionname(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return loginBean;
    }
}
