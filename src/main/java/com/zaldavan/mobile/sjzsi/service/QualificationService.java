/*
 * Runs three public lookups against the server: the years that can be queried, the title list for
 * a year, and the qualification records that match a class id, a name and a ticket number. Each
 * method posts an unencrypted JSON map whose command field picks the query, sets no token, and
 * passes the parsed list to its own callback interface. Nothing is stored locally. A -1 resultCode
 * or a transport failure shows a toast and reports success false with a null list; every other
 * code counts as success.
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
import com.zaldavan.mobile.sjzsi.model.TitileQualifiedList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资格查询服务类
 */
public class QualificationService extends BaseDao {

    /**
     * 年度列表回调
     */
    public interface YearsListCallback {
        /**
         * Each year entry arrives as a plain HashMap whose keys come straight from the server
         * reply.
         */
        void onResult(boolean success, List<HashMap> list);
    }

    /**
     * 职称列表回调
     */
    public interface HeaderListCallback {
        /**
         * Title rows are parsed into TitileQualifiedList objects instead of maps.
         */
        void onResult(boolean success, List<TitileQualifiedList> list);
    }

    /**
     * 资格信息回调
     */
    public interface InfoListCallback {
        /**
         * Has the same shape as YearsListCallback; the list is null whenever success is false.
         */
        void onResult(boolean success, List<HashMap> list);
    }

    public QualificationService(Context context) {
        super(context);
    }

    /**
     * 获取能查询的年度
     *
     * @param activity
     * @param callback
     */
    public void getYearsList(final Activity activity, final YearsListCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "selectZhichengYearsList");
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // The request has no token and is not encrypted, so it does not depend on the login state
        // in AppKeys.
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        // Only -1 is an error; otherwise obj is parsed as a JSON array with one
                        // map per entry.
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (callback != null) {
                                callback.onResult(false, null);
                            }

                        } else {
                            List<HashMap> yearsList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), HashMap.class);

                            if (callback != null) {
                                callback.onResult(true, yearsList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        // content is the downloader's failure text; the callback still receives
                        // false and null.
                        ToastManager.getInstance().showText(activity, content);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /**
     * 获取职称列表
     *
     * @param activity
     * @param year
     * @param callback
     */
    public void getTitleHeaderList(final Activity activity, String year, final HeaderListCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "selectZhichengHeaderList");
        // The chosen year is sent under the key annual.
        paramsMap.put("annual", year);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (callback != null) {
                                callback.onResult(false, null);
                            }

                        } else {
                            // On any code other than -1, obj must be a JSON array that the parser
                            // can map onto TitileQualifiedList.
                            List<TitileQualifiedList> headerList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), TitileQualifiedList.class);

                            if (callback != null) {
                                callback.onResult(true, headerList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        ToastManager.getInstance().showText(activity, content);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /**
     * 获取资格信息列表
     *
     * @param activity
     * @param clsid
     * @param name
     * @param ticket
     * @param callback
     */
    public void getTitleInfoList(final Activity activity, String clsid, String name, String ticket,
                                 final InfoListCallback callback) {
        // All three filters go into one map; the ticket argument is sent under the key
        // ticketnumber.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "selectZhichengInfoList");
        paramsMap.put("name", name);
        paramsMap.put("clsid", clsid);
        paramsMap.put("ticketnumber", ticket);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (callback != null) {
                                callback.onResult(false, null);
                            }

                        } else {
                            // Records stay as maps, so callers read fields by the server's key
                            // names.
                            List<HashMap> infoList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), HashMap.class);

                            if (callback != null) {
                                callback.onResult(true, infoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        // Like the other two lookups, a transport failure gives a toast and then
                        // false with a null list.
                        ToastManager.getInstance().showText(activity, content);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

}
