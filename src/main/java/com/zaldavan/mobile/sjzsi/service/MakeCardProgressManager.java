/*
 * Fetches a user's card-production progress from the server and hands the parsed groups to a
 * ProgressCallback rather than a Handler. Unlike the other services here, the request JSON is sent
 * unencrypted to a different endpoint, and the reply is parsed directly with no decryption step.
 * Each outcome reaches onProgress as a success flag, the -2 flag, an error text and the list, so
 * the caller decides what to show. Only a transport failure also shows a toast from inside this
 * class.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.Context;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.UserMakeCardProgressGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 制卡进度
 */
public class MakeCardProgressManager extends BaseDao {

    public MakeCardProgressManager(Context context) {
        super(context);
    }

    /**
     * 获取信息
     */
    public void fetchMakeCardProgress(final Activity activity, boolean showProgress, final String username, final String token,
                                      final ProgressCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "selectMakeCardProgress");
        map.put("username", username);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // obj carries the plain JSON text, and no DesUtils call is applied to either the request
        // or the reply in this class.
        jsonMsgIn.obj = JsonUtils.toJson(map);

        jsonMsgIn.token = token;

        // showProgress is passed straight through, so the caller chooses whether the downloader
        // displays a progress indicator.
        HttpDownloader.postForString(activity, jsonMsgIn,
                "http://203.0.113.10:7001/SIAPPServer/getPubBiData.do", showProgress,
                new HttpDownloader.StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null && !"".equals(result)) {
                            if (result != null && !"".equals(result)) {
                                JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                        result, JsonMsgOut.class);

                                // Code -1 reports failure with the error text HttpDownloader
                                // extracts from the reply, without showing a toast here.
                                if (jsonMsgOut.resultCode == -1) {//错误
                                    if (callback != null) {
                                        callback.onProgress(false, false, HttpDownloader.getErrorMessage(jsonMsgOut), null);
                                    }
                                } else if (jsonMsgOut.resultCode == -2) {
                                    if (callback != null) {
                                        callback.onProgress(false, true, null, null);
                                    }
                                } else {
                                    // A missing or empty obj with a non-error code is reported as
                                    // failure with a fixed server-error text, so success=true is
                                    // only passed after a non-empty obj has been parsed into the
                                    // list.
                                    if (jsonMsgOut.obj != null && jsonMsgOut.obj.toString().length() > 0) {
                                        List<UserMakeCardProgressGroup> detailsList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), UserMakeCardProgressGroup.class);

                                        if (callback != null) {
                                            callback.onProgress(true, false, null, detailsList);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onProgress(false, false, "服务端异常", null);
                                        }
                                    }
                                }

                            } else {
                                JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                        result, JsonMsgOut.class);

                                if (jsonMsgOut.resultCode == -1) {//错误
                                    if (callback != null) {
                                        callback.onProgress(false, false, HttpDownloader.getErrorMessage(jsonMsgOut), null);
                                    }
                                } else if (jsonMsgOut.resultCode == -2) {
                                    if (callback != null) {
                                        callback.onProgress(false, true, null, null);
                                    }
                                }
                            }

                        } else {
                            // A null or empty body is also a failure, and the server-fault string
                            // resource becomes the info text.
                            if (callback != null) {
                                callback.onProgress(false, false, activity
                                        .getResources().getString(
                                                R.string.the_service_side_abnormal), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String strMsg) {
                        // The toast here is in addition to the callback, so a caller that also
                        // displays info will show the transport message twice.
                        ToastManager.getInstance().showText(activity, strMsg);

                        if (callback != null) {
                            callback.onProgress(false, false, strMsg, null);
                        }
                    }
                });
    }

    /**
     * When isToken is true, success is false and both info and the list are null. detailsList is
     * only passed on the success path; every failure passes null.
     */
    public interface ProgressCallback {
        // success true成功,false失败,isToken 服务端返回 -2 时为 true,info 错误消息
        public void onProgress(boolean success, boolean isToken, String info, List<UserMakeCardProgressGroup> detailsList);
    }
}
