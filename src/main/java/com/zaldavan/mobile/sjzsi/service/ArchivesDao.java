/*
 * Requests one page of archive records from the remote service, filtered by year, name and school.
 * The results go straight to an ArchivesCallback without being stored locally. A toast is shown on
 * server or network errors.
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
import com.zaldavan.mobile.sjzsi.model.Archives;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 档案业务
 * 
 */
public class ArchivesDao extends BaseDao {
	public ArchivesDao(Context context) {
		super(context);
	}

	/**
	 * 查询档案信息
	 * 
	 * @param activity
	 * @param pagecount
	 * @param pagesize
	 */
	public void queryArchives(final Activity activity, String pagecount,
			String pagesize, String annual, String name, String school,
			final ArchivesCallback callback) {
		// 创建服务请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "selectDangAnQuXiangList");
		map.put("pagecount", pagecount);
		map.put("pagesize", pagesize);
		// name, annual and school are always put into the map, even when the caller passes null,
		// so the server receives every key.
		map.put("name", name);
		map.put("annual", annual);
		map.put("school", school);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		// The request is plain JSON with no encryption and no token.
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
						List<Archives> items = JsonUtils.fromJsonList(jsonMsgOut.obj == null ? null
								: jsonMsgOut.obj.toString(), Archives.class);
						// The parsed list goes to the caller with success true, and nothing is
						// saved.
						if (callback != null)
							callback.onResult(true, items);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastManager.getInstance().showText(activity, content);
						// A network failure reports false with a null list after showing the
						// content text.
						if (callback != null)
							callback.onResult(false, null);
					}
				});
	}

	/**
	 * 档案请求返回接口回调
	 * 
	 */
	public static interface ArchivesCallback {
		/**
		 * Called exactly once per queryArchives request, with false and null on any failure.
		 */
		void onResult(boolean success, List<Archives> list);
	}
}
