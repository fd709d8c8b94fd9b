/*
 * Keeps a local copy of the catalog tree in step with the server and navigates it. syncCatalog
 * sends the caller's md5. A non-empty reply replaces the whole Catalog table and saves the reply's
 * md5 to config and AppKeys.catalogMd5. The handler then gets message 1 with a Bundle telling
 * whether data came back. The query methods find the root as the row at cataloglevel "0", then
 * list children by parentcode ordered by sortno.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.Catalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录Service
 * 
 */
public class CatalogDao extends BaseDao {
	public CatalogDao(Context context) {
		super(context);
	}

	/**
	 * 目录初始化
	 * 
	 * @param handler
	 *            设置处理返回事件, obtain Message.obj is bundle("isReturnData", boolean)
	 */
	public void syncCatalog(final Activity activity, String md5,
			final Handler handler) {
		// 参数设置
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "getCatalogUpdate");
		map.put("md5", md5);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = JsonUtils.toJson(map);

		HttpDownloader.postForMessage(activity, jsonMsgIn,
				"http://203.0.113.4:7001/SIAPPServer/getDataUpdate.do", false,
				new HttpDownloader.JsonCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(JsonMsgOut jsonMsgOut) {
						// 服务调用失败
						if (jsonMsgOut.resultCode == -1) {
							// 提示服务调用失败信息
							ToastManager.getInstance().showText(activity,
									HttpDownloader.getErrorMessage(jsonMsgOut));
							// Failure is signalled with an empty message of what 0, with no
							// Bundle.
							if (handler != null)
								handler.sendEmptyMessage(0);
							return;
						}
						// The payload is read as a map; the code expects the keys "cataloglist"
						// and "md5".
						Map<String, Object> object = JsonUtils.fromJson(
								jsonMsgOut.obj.toString(), HashMap.class);
						Bundle bundle = new Bundle();
						// An empty map means there was nothing to update, so local rows and the
						// stored md5 stay as they are and isReturnData is false.
						if (object != null && !object.isEmpty()) {
							List<Catalog> items = JsonUtils.fromJsonList(object.get("cataloglist").toString(), Catalog.class);
							bundle.putBoolean("isReturnData", true);
							
							// 保存到数据库
							deleteAll(Catalog.class);
							// The table is cleared just before this, so if the parsed list is null
							// or empty, saveCatalogs returns early and the table is left empty.
							saveCatalogs(items);
							// 保存更新的md5码到配置文件
							new GlobalConfigManager(activity).saveConfig(
									"catalogmd5",AppKeys.catalogMd5 = object.get("md5").toString());
						} else {
							bundle.putBoolean("isReturnData", false);
						}
						if (handler != null) {
							// Success is message what 1 whose obj is the Bundle holding
							// isReturnData.
							handler.sendMessage(handler.obtainMessage(1, bundle));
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
	 * 保存目录列表
	 * 
	 * @param list
	 *            数据列表
	 */
	public void saveCatalogs(List<Catalog> list) {
		if (null == list || list.isEmpty()) {
			return;
		}
		this.saveAll(list);
	}

	/**
	 * 查询一级目录列表
	 * 
	 * @return 目录列表
	 */
	public List<Catalog> queryRootCatalogs() {
		String parentcode = this.queryRootCatalogCode();
		// queryRootCatalogCode returns "" rather than null when no root exists, so this length
		// check is what detects a missing root.
		if (parentcode == null || parentcode.length() <= 0)
			return null;
		return queryCatalogsByParent(parentcode);
	}

	/**
	 * 根据上级目录代码查询下级目录列表
	 * 
	 * @param parentcode
	 *            上级目录代码
	 * @return 下级目录列表
	 */
	public List<Catalog> queryCatalogsByParent(String parentcode) {
		ContentValues values = new ContentValues();
		values.put("parentcode", parentcode);

		// Children come back ordered by the sortno column, which is quoted in brackets.
		return (List<Catalog>) this
				.queryList(Catalog.class, values, null, "[sortno] ASC");
	}

	/**
	 * 查询目录根代码
	 * 
	 * @return 根目录代码
	 */
	public String queryRootCatalogCode() {
		ContentValues values = new ContentValues();
		// The root is the row whose cataloglevel is stored as "0"; querySingle returns one such
		// row.
		values.put("cataloglevel", "0");

		Catalog c = (Catalog) this.querySingle(Catalog.class, values);
		if (c != null && c.getCatalogcode() != null) {
			return c.getCatalogcode();
		}

		// A missing root or a null code yields an empty string, never null.
		return "";
	}

	/**
	 * 根据项目代码查询项目实体信息
	 * 
	 * @param catalogcode
	 *            项目代码
	 * @return 目录实体
	 */
	public Catalog queryCatalogByCode(String catalogcode) {
		ContentValues values = new ContentValues();
		values.put("catalogcode", catalogcode);
		// Looks up one catalog entry by its exact catalogcode.
		return (Catalog) this.querySingle(Catalog.class, values);
	}
}
