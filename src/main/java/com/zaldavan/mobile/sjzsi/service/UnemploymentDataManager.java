/*
 * Downloads two paged lists for one ID card number, unemployment benefit details and unemployment
 * payment records, and caches them locally for paged reading. The two fetch methods differ only in
 * the command name, the model class and the clear/save pair they call. Each one posts encrypted
 * JSON with the token, decrypts the reply, parses obj into a list, stamps every item with the ID
 * card number and stores it. With refresh set, the cached rows for that ID are cleared first, so a
 * refresh replaces the cache while other calls append to it. Handler messages are 1 for success, 0
 * for failure and 2 for code -2.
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
import com.zaldavan.mobile.sjzsi.model.UnemploymentPaymentDetails;
import com.zaldavan.mobile.sjzsi.model.UnemploymentTreatmentDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 失业待遇及发放明细数据获取
 */
public class UnemploymentDataManager extends BaseDao {
    public UnemploymentDataManager(Context context) {
        super(context);
    }

    /**
     * 获取失业待遇明细
     *
     * @param refresh       是否刷新
     */
    public void fetchTreatmentDetails(final Activity activity, final String idCardNo, final String token,
                                      String pageCount, String pageSize, final boolean refresh, final Handler resultHandler) {
        // pageCount and pageSize are sent to the server unchanged, as strings, alongside the ID
        // card number used as username.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "selectUnemployedDetails");
        map.put("username", idCardNo);
        map.put("pagesize", pageSize);
        map.put("pagecount", pageCount);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(map), AppKeys.KEY);

        jsonMsgIn.token = token;

        // false means no progress indicator is requested, unlike the other fetchers that pass true
        // or the caller's own choice.
        HttpDownloader.postForString(activity, jsonMsgIn,
                "http://203.0.113.10:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null && !"".equals(result)) {
                            String decrypted = DesUtils.decrypt(result,
                                    AppKeys.KEY);

                            if (decrypted != null && !"".equals(decrypted)) {
                                JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                        decrypted, JsonMsgOut.class);

                                // Code -1 shows the extracted error text and sends 0; the cache is
                                // left as it was.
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
                                    // On any code other than -1 and -2, obj is read as a JSON
                                    // array of treatment rows.
                                    List<UnemploymentTreatmentDetails> detailsList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), UnemploymentTreatmentDetails.class);

                                    // An empty page stores nothing but still sends 1, so the
                                    // caller gets success with no new rows.
                                    if (detailsList != null && !detailsList.isEmpty()) {
                                        if (refresh) {//刷新
                                            // Clearing happens only after a non-empty page has
                                            // arrived, so a refresh that fails or returns zero
                                            // rows keeps the rows already cached.
                                            clearTreatmentDetails(idCardNo);
                                        }

                                        // Every row is stamped with idCardNo before it is saved,
                                        // because the clear and query methods filter on that
                                        // column.
                                        saveTreatmentDetails(idCardNo, detailsList);

                                    }

                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(1);
                                    }
                                }


                            } else {
                                // Decryption produced nothing, so the raw body is parsed as plain
                                // JSON; only -1 and -2 are handled specially, and any other code
                                // is a failure (0) with nothing cached.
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
                        // A transport failure shows the downloader's message and sends 0, which
                        // the handler cannot tell apart from a server error.
                        ToastManager.getInstance().showText(activity, strMsg);

                        if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 获取失业金发放明细
     *
     * @param refresh       是否刷新
     */
    public void fetchPaymentDetails(final Activity activity, final String idCardNo, final String token,
                                    String pageCount, String pageSize, final boolean refresh, final Handler resultHandler) {
        // Same flow as fetchTreatmentDetails, but with the pay-info command and
        // UnemploymentPaymentDetails rows. These rows are cached and cleared separately, so
        // refreshing one list never touches the other.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "selectUnemployedPayInfo");
        map.put("username", idCardNo);
        map.put("pagesize", pageSize);
        map.put("pagecount", pageCount);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(map), AppKeys.KEY);

        jsonMsgIn.token = token;

        HttpDownloader.postForString(activity, jsonMsgIn,
                "http://203.0.113.10:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null && !"".equals(result)) {
                            String decrypted = DesUtils.decrypt(result,
                                    AppKeys.KEY);

                            if (decrypted != null && !"".equals(decrypted)) {
                                JsonMsgOut jsonMsgOut = JsonUtils.fromJson(
                                        decrypted, JsonMsgOut.class);

                                // Code -1 shows the extracted error text and sends 0 without
                                // changing the payment cache.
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
                                    // obj is parsed as a JSON array of payment rows.
                                    List<UnemploymentPaymentDetails> detailsList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), UnemploymentPaymentDetails.class);

                                    // As with treatment details, an empty page still ends with
                                    // message 1 and leaves the cache unchanged.
                                    if (detailsList != null && !detailsList.isEmpty()) {
                                        if (refresh) {//刷新
                                            // The payment rows for this ID are wiped only on
                                            // refresh and only once a non-empty page is in hand.
                                            clearPaymentDetails(idCardNo);
                                        }

                                        savePaymentDetails(idCardNo, detailsList);

                                    }

                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(1);
                                    }
                                }

                            } else {
                                // Plain-JSON fallback when decryption yields nothing; any code
                                // other than -1 or -2 sends 0.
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
                        // A transport failure shows the downloader's message and sends 0.
                        ToastManager.getInstance().showText(activity, strMsg);

                        if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * @param idCardNo 清空失业待遇明细数据
     */
    public void clearTreatmentDetails(String idCardNo) {
        // Deletes all cached treatment rows for one ID card number; rows for other IDs and the
        // whole payment table are untouched.
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);
        delete(UnemploymentTreatmentDetails.class, conditionValues);
    }

    /**
     * @param idCardNo 清空失业金发放明细数据
     */
    public void clearPaymentDetails(String idCardNo) {
        // Deletes all cached payment rows for one ID card number, leaving the treatment table
        // alone.
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);
        delete(UnemploymentPaymentDetails.class, conditionValues);
    }

    /**
     * @param idCardNo 分页查询失业待遇明细数据
     */
    public List<UnemploymentTreatmentDetails> queryTreatmentDetails(String idCardNo, String pageCount, String pageSize) {
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);

        // The last argument carries " _id ASC limit a,b". Read as SQL, LIMIT a,b skips a rows and
        // returns at most b, so pageCount acts as a row offset here, not a page number. For
        // example, pageCount "20" and pageSize "10" return the 21st to 30th cached rows for this
        // ID in _id order.
        return (List<UnemploymentTreatmentDetails>) queryList(UnemploymentTreatmentDetails.class, conditionValues, null, " _id ASC limit " + pageCount + ","
                + pageSize);
    }

    /**
     * @param idCardNo 分页查询失业金发放明细数据
     */
    public List<UnemploymentPaymentDetails> queryPaymentDetails(String idCardNo, String pageCount, String pageSize) {
        ContentValues conditionValues = new ContentValues();
        conditionValues.put("idcardno", idCardNo);

        // Same paging as queryTreatmentDetails, over the payment table: pageCount is the number of
        // rows skipped and pageSize the most returned.
        return (List<UnemploymentPaymentDetails>) queryList(UnemploymentPaymentDetails.class, conditionValues, null, " _id ASC limit " + pageCount + ","
                + pageSize);
    }

    /**
     * 插入失业待遇明细数据
     */
    public void saveTreatmentDetails(String idCardNo, List<UnemploymentTreatmentDetails> details) {

        // Null or empty lists are ignored. Otherwise every item gets idcardno set before a single
        // saveAll call, so the ID-filtered clear and query methods can find the rows again.
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                details.get(i).setIdcardno(idCardNo);
            }

            saveAll(details);
        }
    }

    /**
     * 插入失业金发放明细数据
     */
    public void savePaymentDetails(String idCardNo, List<UnemploymentPaymentDetails> details) {

        // Mirrors saveTreatmentDetails for payment rows: each item is stamped with idCardNo, then
        // the whole list is saved in one saveAll call.
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                details.get(i).setIdcardno(idCardNo);
            }

            saveAll(details);
        }
    }
}
