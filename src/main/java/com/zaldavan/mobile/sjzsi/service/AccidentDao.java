/*
 * Fetches a person's work-injury treatment cost details and the designated institution list from
 * the remote service, and stores or pages through them in the local database through BaseDao.
 * syncTreatmentDetails sends an encrypted JSON command with a token and decrypts the reply. When
 * the reply holds a non-empty list, it can first delete the user's stored rows and then saves the
 * new rows, keyed by the username in the idcardno field. It reports the result to a Handler: 1 on
 * success, 0 on failure, and 2 for result code -2. syncFixedPointInstitutions sends plain JSON and
 * passes the parsed list to a FixedPointCallback without storing it.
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
import com.zaldavan.mobile.sjzsi.model.AccidentFixedPointInstitution;
import com.zaldavan.mobile.sjzsi.model.AccidentTreatmentDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工伤业务
 * 
 */
public class AccidentDao extends BaseDao {
	public AccidentDao(Context context) {
		super(context);
	}

	/**
	 * 查询个人工伤费用明细
	 * 
	 * @param activity
	 * @param username
	 *            账号
	 * @param pagecount
	 * @param pagesize
	 */
	public void syncTreatmentDetails(final Activity activity,
			final String username, String token, String pagecount,
			String pagesize, final boolean isDeleteData, final Handler handler) {
		// 创建服务请求参数
		Map<String, String> map = new HashMap<String, String>();
		// The "command" value selects the server operation; pagesize and pagecount are passed
		// through as the caller's strings.
		map.put("command", "selectJobInjuryDetails");
		map.put("username", username);
		map.put("pagesize", pagesize);
		map.put("pagecount", pagecount);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		// The whole parameter map is serialized to JSON and then encrypted with AppKeys.KEY, so
		// the reply is decrypted with the same key.
		jsonMsgIn.obj = DesUtils.encrypt(JsonUtils.toJson(map),
				AppKeys.KEY);
		// The token travels beside the encrypted payload, not inside it.
		jsonMsgIn.token = token;

		HttpDownloader.postForString(activity, jsonMsgIn,
				"http://203.0.113.4:7001/SIAPPServer/getBiData.do", false,
				new HttpDownloader.StringCallback() {
					@Override
					public void onSuccess(String response) {
						// 服务调用成功
						if (null != response && !"".equals(response)) {
							// 服务正常
							String text = DesUtils.decrypt(response,
									AppKeys.KEY);
							// 解密失败时按原始响应解析
							if (text == null || "".equals(text)) {
								// If decryption yields null or an empty string, the raw response
								// is parsed as a plain JsonMsgOut, which can only report a failure
								// or code -2, never data.
								JsonMsgOut jsonMsgOut = JsonUtils
										.fromJson(response,
												JsonMsgOut.class);
								// Result code -1 shows the server's error message and sends 0;
								// code -2 sends 2 without a toast.
								if (jsonMsgOut.resultCode == -1) {
									ToastManager.getInstance().showText(
											activity,
											HttpDownloader
													.getErrorMessage(jsonMsgOut));
									if (handler != null) {
										handler.sendEmptyMessage(0);
									}
									return;
								} else if (jsonMsgOut.resultCode == -2) {
									if (handler != null) {
										handler.sendEmptyMessage(2);
									}
									return;
								}
								// Any other code on a reply that could not be decrypted still
								// counts as failure, because data is only read from the decrypted
								// text.
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
								return;
							}
							// 服务接口加解密处理后返回
							JsonMsgOut jsonMsgOut = JsonUtils.fromJson(text,
									JsonMsgOut.class);
							// 服务调用失败
							if (jsonMsgOut.resultCode == -1) {
								// 提示服务调用失败信息
								ToastManager.getInstance().showText(activity,
										HttpDownloader.getErrorMessage(jsonMsgOut));
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
								return;
							} else if (jsonMsgOut.resultCode == -2) {
								if (handler != null) {
									handler.sendEmptyMessage(2);
								}
								return;
							}
							// The payload must be non-null with a non-empty string form; otherwise
							// the service-abnormal toast is shown and 0 is sent.
							if (jsonMsgOut.obj != null
									&& jsonMsgOut.obj.toString().length() > 0) {
								// 转成List对像
								List<AccidentTreatmentDetails> list = JsonUtils
										.fromJsonList(jsonMsgOut.obj
												.toString(),
												AccidentTreatmentDetails.class);
								// An empty list leaves stored rows untouched even when
								// isDeleteData is true, yet success 1 is still sent below.
								if (list != null && !list.isEmpty()) {
									// 判断是否需要删除数据,重新保存
									if (isDeleteData) {
										// Deleting before saving makes a refresh replace this
										// user's rows instead of appending duplicates; the
										// username serves as the idcardno key.
										deleteTreatmentDetails(username);
									}
									// 保存数据
									saveTreatmentDetails(username, list);
								}
								if (handler != null) {
									handler.sendEmptyMessage(1);
								}
							} else {
								ToastManager.getInstance().showText(
										activity,
										activity.getResources()
												.getString(
														R.string.the_service_side_abnormal));
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
							}
						} else {
							// A null or empty response body is treated like a server fault: toast
							// and 0.
							ToastManager.getInstance().showText(
									activity,
									activity.getResources().getString(
											R.string.the_service_side_abnormal));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network failure the content text is shown as the toast, then 0.
						ToastManager.getInstance().showText(activity, content);
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}
				});
	}

	/**
	 * 工伤指定定点机构
	 * 
	 * @param activity
	 * @param pagecount
	 * @param pagesize
	 */
	public void syncFixedPointInstitutions(final Activity activity,
			String pagecount, String pagesize, boolean isFilter, String name,
			final FixedPointCallback callback) {
		// 创建服务请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "selectJobinjuryDesignatedInstitution");
		map.put("pagecount", pagecount);
		map.put("pagesize", pagesize);
		// The name filter key is only sent when isFilter is true; otherwise the server receives no
		// name key at all.
		if (isFilter)
			map.put("name", name);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		// Unlike the treatment request, this payload is plain JSON with no token.
		jsonMsgIn.obj = JsonUtils.toJson(map);

		HttpDownloader.postForMessage(activity, jsonMsgIn,
				"http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false,
				new HttpDownloader.JsonCallback() {
					@Override
					public void onSuccess(JsonMsgOut jsonMsgOut) {
						// 服务调用失败
						if (jsonMsgOut.resultCode == -1) {
							// 提示服务调用失败信息
							ToastManager.getInstance().showText(activity,
									HttpDownloader.getErrorMessage(jsonMsgOut));
							if (callback != null)
								callback.onResult(false, null);
							return;
						}
						// 转成List对像
						List<AccidentFixedPointInstitution> items = JsonUtils
								.fromJsonList(jsonMsgOut.obj == null ? null : jsonMsgOut.obj.toString(),
										AccidentFixedPointInstitution.class);
						// The list is handed to the caller only; nothing is written to the local
						// database.
						if (callback != null)
							callback.onResult(true, items);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastManager.getInstance().showText(activity, content);
						if (callback != null)
							callback.onResult(false, null);
					}
				});
	}

	/**
	 * 删除费用明细
	 * 
	 * @param idcardno
	 */
	public void deleteTreatmentDetails(String idcardno) {
		ContentValues values = new ContentValues();
		values.put("idcardno", idcardno);
		// Removes every treatment row whose idcardno equals the argument.
		this.delete(AccidentTreatmentDetails.class, values);
	}

	/**
	 * 查询费用明细
	 * 
	 * @param idcardno
	 * @param start
	 * @param pageSize
	 */
	public List<AccidentTreatmentDetails> queryTreatmentDetails(
			String idcardno, String start, String pageSize) {
		ContentValues values = new ContentValues();
		// Pages by string concatenation into the order clause; start "20" with pageSize "10" gives
		// " _id ASC limit 20,10", rows 21 to 30 in _id order.
		values.put("idcardno", idcardno);
		// 单表分页查询
		return (List<AccidentTreatmentDetails>) this.queryList(
				AccidentTreatmentDetails.class, values,
				null, " _id ASC limit " + start + "," + pageSize);
	}

	/**
	 * 保存费用明细
	 * 
	 * @param idcardno
	 * @param list
	 */
	public void saveTreatmentDetails(String idcardno,
			List<AccidentTreatmentDetails> list) {
		// A null or empty list returns without touching the database.
		if (null == list || list.isEmpty()) {
			return;
		}

		for (AccidentTreatmentDetails item : list) {
			// Stamps each item with the owner key so that the delete and the paged query by
			// idcardno find it; the caller's objects are changed.
			item.setIdcardno(idcardno);
		}

		this.saveAll(list);
	}

	/**
	 * 查询定点机构
	 * 
	 * @param start
	 * @param pageSize
	 */
	public List<AccidentFixedPointInstitution> queryFixedPointInstitutions(
			String start, String pageSize) {
		// 单表分页查询
		return (List<AccidentFixedPointInstitution>) this.queryAll(
				AccidentFixedPointInstitution.class,
				null, " _id ASC limit " + start + "," + pageSize);
	}

	/**
	 * 查询定点机构
	 * 
	 * @param start
	 * @param pageSize
	 * @param name
	 */
	public List<AccidentFixedPointInstitution> queryFixedPointInstitutionsByName(
			String start, String pageSize, String name) {
		ContentValues values = new ContentValues();
		// Wraps the name in % signs for a substring LIKE match; "abc" becomes "%abc%".
		values.put("name", "%" + name + "%");
		// 单表分页查询
		return (List<AccidentFixedPointInstitution>) this.queryLike(
				AccidentFixedPointInstitution.class, values,
				null, " _id ASC limit " + start + "," + pageSize);
	}

	/**
	 * 定点机构请求返回接口回调
	 * 
	 */
	public static interface FixedPointCallback {
		/**
		 * success is false with a null list on any failure, and true with the parsed list
		 * otherwise.
		 */
		void onResult(boolean success, List<AccidentFixedPointInstitution> list);
	}
}
