/*
 * Submits a temporary card-loss report for one card number to the server and reports the outcome
 * to the caller through an Android Handler. The request fields are gathered in a map, serialised
 * to JSON, encrypted with the app key and posted with the token. The reply is decrypted, and its
 * result code decides what the user sees and which message number reaches the handler. Message 0
 * marks failure and 2 is sent for result code -2. Message 1 is sent only after the user answers
 * the dialog that shows the server's result text.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.DesUtils;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时挂失
 */
public class InterimLossReporter extends BaseDao {
    public InterimLossReporter(Context context) {
        super(context);
    }

    /**
     * 临时挂失
     */
    public void reportInterimLoss(final Activity activity, final String idCardNo, final String token,
                                  String cardNo, String person, String phone, String department,
                                  final Handler resultHandler) {
        // The caller's ID card number fills both agentid and username, so the same value
        // identifies the agent and the account the request is made under; only the agent name,
        // phone and company come from the separate form parameters.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "updateInterimLossWay");
        map.put("cardnumber", cardNo);
        map.put("reportmethod", "9");
        map.put("agentname", person);
        map.put("agentid", idCardNo);
        map.put("agentphone", phone);
        map.put("agentcompany", department);
        map.put("username", idCardNo);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // The whole map travels encrypted inside obj while the token sits beside it unencrypted;
        // the reply is decrypted with the same key in onSuccess.
        jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(map), AppKeys.KEY);

        jsonMsgIn.token = token;

        // The true argument turns on the downloader's progress display for this call, and every
        // outcome comes back through one of the two callback methods below.
        HttpDownloader.postForString(activity, jsonMsgIn, "http://203.0.113.10:7001/SIAPPServer/getBiData.do", true, new HttpDownloader.StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !"".equals(result)) {
                    String decrypted = DesUtils.decrypt(result,
                            AppKeys.KEY);

                    // If decryption yields null or an empty string, the else branch parses the raw
                    // body as plain JSON instead, and there any code other than -1 or -2 is
                    // treated as failure (0).
                    if (decrypted != null && !"".equals(decrypted)) {
                        JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                decrypted, JsonMsgOut.class);

                        // Code -1 shows the error text that HttpDownloader extracts from the reply
                        // as a toast, then sends 0.
                        if (jsonMsgOut.resultCode == -1) {//错误
                            ToastManager.getInstance().showText(
                                    activity, HttpDownloader
                                            .getErrorMessage(jsonMsgOut));

                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(0);
                            }
                        } else if (jsonMsgOut.resultCode == -2) {
                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(2);
                            }
                        } else {
                            // For any code other than -1 or -2, obj is read as a string map. When
                            // it holds a result entry, that text is shown in a dialog, and 1 is
                            // sent once the user answers it, whatever the answer. Without a result
                            // entry, no handler message is sent at all.
                            Map<String, String> dataMap = JsonUtils.fromJson(
                                    jsonMsgOut.obj.toString(), HashMap.class);

                            if (dataMap != null && dataMap.get("result") != null) {
                                CommonUtils.ConfirmListener listener = new CommonUtils.ConfirmListener() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (resultHandler != null) {
                                            resultHandler.sendEmptyMessage(1);
                                        }
                                    }
                                };

                                CommonUtils.showAlertDialog(activity, "挂失提示", dataMap.get("result").toString(), listener);
                            }
                        }

                    } else {
                        JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                result, JsonMsgOut.class);

                        if (jsonMsgOut.resultCode == -1) {//错误
                            ToastManager.getInstance().showText(
                                    activity, HttpDownloader
                                            .getErrorMessage(jsonMsgOut));

                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(0);
                            }
                        } else if (jsonMsgOut.resultCode == -2) {
                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(2);
                            }
                        } else if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(0);
                        }
                    }

                } else {
                    // A null or empty body is reported with the generic server-fault string
                    // resource and counts as failure (0).
                    ToastManager
                            .getInstance()
                            .showText(
                                    activity,
                                    activity.getResources()
                                            .getString(R.string.the_service_side_abnormal));

                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                // A transport failure shows the downloader's message and sends 0, the same code as
                // a server-side error, so the handler alone cannot tell the two apart.
                ToastManager.getInstance().showText(activity, strMsg);

                if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(0);
                }
            }
        });
    }
}
