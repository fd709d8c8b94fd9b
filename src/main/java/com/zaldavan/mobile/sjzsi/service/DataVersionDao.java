/*
 * Refreshes the local data-version table from the remote service. syncDataVersion sends the
 * caller's md5 and parses "versionlist" from the reply. It upserts each entry through
 * saveDataVersions and, only when the list is non-empty, stores the reply's md5 under
 * "version_md5". The handler gets 1 after any non-failing reply, whether or not anything was
 * saved, and 0 on failure.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.model.DataVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据版本Service
 * 
 */
public class DataVersionDao extends BaseDao {
	public DataVersionDao(Context context) {
		super(context);
	}

	/**
	 * 版本初始化
	 * 
	 * @param activity
	 * @param md5
	 * @param handler
	 *            设置处理返回事件
	 */
	public void syncDataVersion(final Activity activity, String md5,
			final Handler handler) {
		// 参数设置
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "getDataVersion");
		map.put("md5", md5);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = JsonUtils.toJson(map);

		HttpDownloader.postForMessage(activity, jsonMsgIn,
				"http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false,
				new HttpDownloader.JsonCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(JsonMsgOut jsonMsgOut) {
						// 服务调用失败
						if (jsonMsgOut.resultCode == -1) {
							// 提示服务调用失败信息
							ToastManager.getInstance().showText(activity,
									HttpDownloader.getErrorMessage(jsonMsgOut));
							// Code -1 shows the server message and sends 0; every other code is
							// processed as success.
							if (handler != null)
								handler.sendEmptyMessage(0);
							return;
						}
						Map<String, Object> object = JsonUtils.fromJson(
								jsonMsgOut.obj.toString(), HashMap.class);
						if (object != null && !object.isEmpty()) {
							List<DataVersion> items = JsonUtils.fromJsonList(
									object.get("versionlist").toString(),
									DataVersion.class);
							// The md5 is saved only together with a non-empty version list, so an
							// empty reply leaves the stored md5 unchanged.
							if (items != null && !items.isEmpty()) {
								// 保存到数据库
								saveDataVersions(items);

								// 保存更新的md5码到配置文件
								new GlobalConfigManager(activity).saveConfig(
										"version_md5", object.get("md5")
												.toString());
							}
						}
						if (handler != null) {
							// Sent even when the reply map or list was empty.
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastManager.getInstance().showText(activity, content);
						if (handler != null)
							handler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 批量保存版本列表
	 * 
	 * @param items
	 */
	private void saveDataVersions(List<DataVersion> items) {
		for (DataVersion item : items) {
			// Entries are matched to stored rows by queryString.
			DataVersion v = queryDataVersion(item.getQueryString());
			if (v != null) {
				// 沿用原有记录的主键，保存时更新该记录而不是新增一条
				item.set_id(v.get_id());
				// An existing entry keeps its stored beforeVersion, and a new one starts with an
				// empty string.
				item.setBeforeVersion(v.getBeforeVersion());
			} else {
				item.setBeforeVersion("");
			}

			// Every synced entry, new or existing, is flagged yesTips and accessNetwork,
			// overwriting any earlier state.
			item.setIsTips(DataVersion.yesTips);
			item.setAccessNetworkOrLocal(DataVersion.accessNetwork);
		}

		this.saveAll(items);
	}

	/**
	 * 查询某一版本信息
	 * 
	 * @param querystring
	 */
	public DataVersion queryDataVersion(String querystring) {
		ContentValues values = new ContentValues();
		values.put("queryString", querystring);
		// Returns the single stored version row whose queryString matches.
		return (DataVersion) this.querySingle(DataVersion.class, values);
	}

	/**
	 * 将版本信息存入数据库
	 * 
	 * @param version
	 *            版本
	 */
	public void saveDataVersion(DataVersion version) {
		// Saves one version record through BaseDao.save.
		this.save(version);
	}
}
