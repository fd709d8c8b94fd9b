/*
 * Talks to the plain-JSON endpoint for labour inspection: it fetches an inspection record for a
 * code, fetches a number from the server and submits a new inspection. Requests go out unencrypted
 * and without a token through postForMessage, and nothing is cached locally. The two fetches
 * answer through the small callback interfaces declared here. Submission answers through a
 * Handler, with what=0 for failure and 1 for success.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.HttpDownloader.JsonCallback;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.model.LaoDongJianCha;

import java.util.HashMap;
import java.util.Map;

public class LaborInspectionManager extends BaseDao {

	public LaborInspectionManager(Context context) {
		super(context);
	}

	public void fetchInspectionResult(final Activity activity, String code, final InspectionCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "getLaodongJiancha");
		map.put("jbcode", code);
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.obj = JsonUtils.toJson(map);
		HttpDownloader.postForMessage(activity, jsonIn, "http://203.0.113.10:7001/SIAPPServer/getPubBiData.do", false, new JsonCallback() {

			@Override
			public void onSuccess(JsonMsgOut jsonOut) {
				if (jsonOut.resultCode == -1) {
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
					if (callback != null) {
						callback.onInspectionResult(false, null);
					}
				} else {
					// Any resultCode other than -1 counts as success, and the parsed object is
					// passed on without a null check.
					LaoDongJianCha ldjc = JsonUtils.fromJson(jsonOut.obj.toString(), LaoDongJianCha.class);
					if (callback != null) {
						callback.onInspectionResult(true, ldjc);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				if (callback != null) {
					callback.onInspectionResult(false, null);
				}
			}

		});
	}

	/**
	 * Receives success=false with a null result on any server or transport error.
	 */
	public interface InspectionCallback {
		public void onInspectionResult(boolean success, LaoDongJianCha result);
	}

	public void fetchInspectionCode(final Activity activity, boolean isShowTip, final CodeCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "getLaodongJianchaCode");
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.obj = JsonUtils.toJson(map);
		HttpDownloader.postForMessage(activity, jsonIn, "http://203.0.113.10:7001/SIAPPServer/getPubBiData.do", isShowTip, new JsonCallback() {

			@SuppressWarnings({ "rawtypes" })
			@Override
			public void onSuccess(JsonMsgOut jsonOut) {
				if (jsonOut.resultCode == -1) {
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
					if (callback != null) {
						callback.onCodeResult(false, -1);
					}
				} else {
					// The obj is read as a map and its num entry becomes the callback value; a
					// missing map or a missing entry reports failure with -1.
					Map result = JsonUtils.fromJson(jsonOut.obj.toString(), HashMap.class);
					if (result != null && !result.isEmpty() && result.get("num") != null) {
						int num = Integer.parseInt(result.get("num").toString());
						if (callback != null) {
							callback.onCodeResult(true, num);
						}
					} else {
						if (callback != null) {
							callback.onCodeResult(false, -1);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				if (callback != null) {
					callback.onCodeResult(false, -1);
				}
			}
		});
	}

	/**
	 * code is the parsed num when success is true and -1 whenever success is false.
	 */
	public interface CodeCallback {
		public void onCodeResult(boolean success, int code);
	}

	/**
	 * ldjc must not be null. Its command field is overwritten before the whole object is
	 * serialised as the request, so the caller's object is changed as well.
	 */
	public void submitInspection(final Activity activity, boolean isShowTip, LaoDongJianCha ldjc,
			final Handler handler) {
		ldjc.setCommand("addLaodongJiancha");
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.obj = JsonUtils.toJson(ldjc);
		HttpDownloader.postForMessage(activity, jsonIn, "http://203.0.113.10:7001/SIAPPServer/getPubBiData.do", isShowTip, new JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut jsonOut) {
				if (jsonOut.resultCode == -1) {
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}

		});
	}

	/**
	 * Maps the first recognised label to 1, the second to 2 and anything else to -1; type must not
	 * be null, since equals is called on it.
	 */
	public static int getReportType(String type) {
		if (type.equals("举报")) {
			return 1;
		} else if (type.equals("投诉")) {
			return 2;
		}
		return -1;
	}

}
