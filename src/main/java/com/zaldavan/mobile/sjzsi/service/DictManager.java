/*
 * Keeps the local Dict table in step with the server. fetchDictUpdate posts the stored dictionary
 * md5 as plain JSON. When the reply carries a dictionary map, it wipes every Dict row, saves the
 * new list and records the new md5 under the dictmd5 key through GlobalConfigManager. Callers
 * learn the outcome through the optional Handler: what=0 for failure and what=1 for success.
 * queryDicts then reads the entries for one method, ordered by dictorder.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.HttpDownloader.JsonCallback;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.model.Dict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictManager extends BaseDao {

	public DictManager(Context context) {
		super(context);
	}
	
	public void fetchDictUpdate(final Activity activity, String md5, final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getDictUpdate");
		params.put("md5", md5);
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.obj = JsonUtils.toJson(params);
		HttpDownloader.postForMessage(activity, jsonIn, "http://203.0.113.10:7001/SIAPPServer/getPubBiData.do", false, new JsonCallback() {
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onSuccess(JsonMsgOut jsonOut) {
				if(jsonOut.resultCode == -1) {
					ToastManager.getInstance().showText(activity,
							HttpDownloader.getErrorMessage(jsonOut));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
					return;
				}
				// A null or empty map means there is nothing to apply, so the table is left as it
				// was and what=1 is still sent.
				Map dictUpdate = JsonUtils.fromJson(jsonOut.obj.toString(), HashMap.class);
				if (dictUpdate != null && !dictUpdate.isEmpty()) {
					List<Dict> dicts = JsonUtils.fromJsonList(dictUpdate.get("dictlist")
							.toString(), Dict.class);
					// 先删除原有字典
					deleteAll(Dict.class);
					// If dictlist parses to an empty list, saveDicts returns early, so the table
					// stays empty and the stored md5 keeps its old value.
					saveDicts(activity, dicts, dictUpdate.get("md5").toString());
				}
				if (handler != null) {
					handler.sendEmptyMessage(1);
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
	 * The md5 is stored only after the rows are saved, and it is not stored at all for a null or
	 * empty list.
	 */
	public void saveDicts(Context context, List<Dict> dicts, String md5) {
		if(dicts == null || dicts.isEmpty()) {
			return;
		}
		saveAll(dicts);
		GlobalConfigManager gcm = new GlobalConfigManager(context);
		gcm.saveConfig("dictmd5", md5);
	}
	
	@SuppressWarnings("unchecked")
	public List<Dict> queryDicts(String method) {
		ContentValues musts = new ContentValues();
		musts.put("method", method);
		return (List<Dict>) queryList(Dict.class, musts, null, "dictorder ASC");
	}

}
