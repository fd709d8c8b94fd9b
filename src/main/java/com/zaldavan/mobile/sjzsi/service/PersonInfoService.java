/*
 * Sends a user's new address and mobile number to the server and, once the server confirms, writes
 * them into the local Users record. The request map is encrypted with AppKeys.KEY, the session key
 * that LoginService sets on a successful login, and the token travels unencrypted beside it. The
 * reply is decrypted with the same key; if that yields nothing, it is read as plain JSON. The
 * Handler gets what 1 on a confirmed update, what 2 when resultCode is -2, and what 0 for every
 * other outcome.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.DesUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.Users;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户信息服务类
 */
public class PersonInfoService extends BaseDao {

    public PersonInfoService(Context context) {
        super(context);
    }

    /**
     * 更新用户信息
     *
     * @param activity
     * @param token
     * @param address
     * @param mobile
     * @param handler
     */
    public void updatePersonInfo(final Activity activity, final String username, final String token,
                                 String address, String mobile, final Handler handler) {
        // The same user name is used again below to find the local Users row.
        Map<String, String> userMap = new HashMap<>();
        userMap.put("command", "updatePersonInfo");
        userMap.put("username", username);
        userMap.put("address", address);
        userMap.put("mobile", mobile);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // Only obj is encrypted, so this call depends on AppKeys.KEY having been set by an earlier
        // successful login.
        jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(userMap), AppKeys.KEY);
        jsonMsgIn.token = token;

        HttpDownloader.postForString(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", true,
                new HttpDownloader.StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        if (response == null || "".equals(response)) {
                            ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }

                            return;
                        }
                        // AppKeys.KEY is read again when the reply arrives, so a login that
                        // completes in between changes which key decrypts this reply.
                        String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
                        if (decrypted == null || "".equals(decrypted)) {
                            // When decryption yields nothing, the raw reply is parsed as plain
                            // JSON. In this branch only -1 shows a toast, -2 becomes what 2
                            // without a toast, and any other code, even 0, becomes what 0.
                            JsonMsgOut jsonMsgOut = JsonUtils.fromJson(response,
                                    JsonMsgOut.class);
                            if (jsonMsgOut.resultCode == -1) {
                                ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            } else if (jsonMsgOut.resultCode == -2) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(2);
                                }
                            } else if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            JsonMsgOut jsonMsgOut = JsonUtils.fromJson(decrypted,
                                    JsonMsgOut.class);
                            if (jsonMsgOut.resultCode == -1) {
                                ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            } else if (jsonMsgOut.resultCode == -2) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                // A normal reply nests a second result inside obj. A non-empty
                                // resultmsg is always shown, and only a resultcode equal to the
                                // string "0" counts as success.
                                Map<String, Object> map = JsonUtils.fromJson(jsonMsgOut.obj.toString(), HashMap.class);
                                if (map != null) {
                                    String resultcode = (String) map.get("resultcode");
                                    String resultmsg = (String) map.get("resultmsg");
                                    if (resultmsg != null && resultmsg.length() > 0) {
                                        ToastManager.getInstance().showText(activity, resultmsg);
                                    }
                                    // 更新成功，同步保存本地用户信息
                                    if (resultcode != null && resultcode.length() > 0
                                            && resultcode.equals("0")) {
                                        // The local record is fetched from PersonInfoManager by
                                        // user name; only address and mobile are changed before it
                                        // is saved back through save.
                                        PersonInfoManager personInfoManager = new PersonInfoManager(activity);
                                        Users users = personInfoManager.queryPersonInfo(username);
                                        users.setAddress(address);
                                        users.setMobile(mobile);
                                        save(users);
                                        if (handler != null) {
                                            handler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        if (handler != null) {
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                } else {
                                    // If the inner map is missing, the generic error text of the
                                    // outer message is shown instead.
                                    ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                                    if (handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        // Transport failures show the downloader's failure text and report what 0.
                        ToastManager.getInstance().showText(activity, content);
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }
}
