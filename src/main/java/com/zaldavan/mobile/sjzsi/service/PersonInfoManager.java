/*
 * Fetches the current user's personal record from the server and caches it in the local database
 * through the BaseDao helpers, so queryPersonInfo can later read it back. The request is encrypted
 * JSON posted with the token. On a normal reply, the parsed Users object replaces any stored row
 * for the same idcardno before the handler is told of success. Outcomes reach the caller as
 * Handler messages: 1 for success, 2 for result code -2, and 0 for the failure paths, which also
 * show a toast.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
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
 * 个人信息
 */
public class PersonInfoManager extends BaseDao {

    public PersonInfoManager(Context context) {
        super(context);
    }

    /**
     * 获取
     */
    public void fetchPersonInfo(final Activity activity, boolean showProgress, final String username, final String token,
                                final Handler resultHandler) {
        // username is sent as the request key and is also passed below to clearPersonInfo as the
        // idcardno filter, so the old cached row is only removed when username equals the ID card
        // number stored on it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "selectPersonInfo");
        map.put("username", username);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(map), AppKeys.KEY);

        jsonMsgIn.token = token;

        HttpDownloader.postForString(activity, jsonMsgIn,
                "http://203.0.113.10:7001/SIAPPServer/getBiData.do", showProgress,
                new HttpDownloader.StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null && !"".equals(result)) {
                            String decrypted = DesUtils.decrypt(result,
                                    AppKeys.KEY);

                            if (decrypted != null && !"".equals(decrypted)) {
                                JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                        decrypted, JsonMsgOut.class);

                                // Code -1 shows the extracted error text and sends 0; nothing
                                // cached is touched.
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

                                    // A non-empty obj counts as found even if it parses to null;
                                    // in that case the handler still gets 1, but the cache is
                                    // neither cleared nor written.
                                    if (jsonMsgOut.obj != null && jsonMsgOut.obj.toString().length() > 0) {
                                        Users users = JsonUtils.fromJson(jsonMsgOut.obj.toString(), Users.class);

                                        if (users != null) {
                                            // Old rows for this ID are deleted before the new
                                            // record is stored, so repeated fetches leave the
                                            // cache holding only the latest reply for that person.
                                            clearPersonInfo(username);
                                            savePersonInfo(users);
                                        }

                                        if (resultHandler != null) {
                                            resultHandler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        // An empty obj is shown as a fixed not-found toast and
                                        // sends 0, leaving any previously cached row in place.
                                        ToastManager.getInstance().showText(
                                                activity, "未查到信息");

                                        if (resultHandler != null) {
                                            resultHandler.sendEmptyMessage(0);
                                        }
                                    }
                                }

                            } else {
                                // When decryption yields nothing, the raw body is parsed as plain
                                // JSON; here any code other than -1 or -2 is a failure (0) and
                                // nothing is cached.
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
                            // A null or empty body shows the server-fault string resource and
                            // sends 0.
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
                        // A transport failure shows the downloader's message and sends 0, the same
                        // code as the server-side error paths.
                        ToastManager.getInstance().showText(activity, strMsg);

                        if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * @param idCardNo 清空数据信息
     */
    public void clearPersonInfo(String idCardNo) {
        // Removes every cached Users row whose idcardno equals the argument; fetchPersonInfo
        // passes its username here.
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);
        delete(Users.class, conditionValues);
    }

    /**
     * @param idCardNo 查询个人信息
     */
    public Users queryPersonInfo(String idCardNo) {
        // Reads back the row written by fetchPersonInfo, filtered on idcardno; the cast relies on
        // querySingle returning a Users object when asked for Users.class.
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);
        return (Users) querySingle(Users.class, conditionValues);
    }

    /**
     * 插入
     *
     * @param users
     */
    public void savePersonInfo(Users users) {

        // A null record is ignored, so nothing is written when there is no parsed object.
        if (users != null) {
            save(users);
        }
    }
}
