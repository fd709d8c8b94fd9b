/*
 * Stores string settings as GlobalConfig rows looked up by key, working as a small key-value
 * store; DictManager keeps the dictionary md5 here.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.content.ContentValues;
import android.content.Context;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.sjzsi.model.GlobalConfig;

import java.util.List;

public class GlobalConfigManager extends BaseDao {

	public GlobalConfigManager(Context context) {
		super(context);
	}
	
	@SuppressWarnings("rawtypes")
	public boolean saveConfig(String key, String value) {
		GlobalConfig config = new GlobalConfig();
		ContentValues musts = new ContentValues();
		musts.put("key", key);
		// 有 key 时则为更新，否则为新增
		List list = queryList(GlobalConfig.class, musts, null, null);
		if (list != null && list.size() > 0) {
			config = (GlobalConfig) list.get(0);
			config.setValue(value);
			save(config);
		} else {
			config.setKey(key);
			config.setValue(value);
			save(config);
		}
		return true;
	}
	
	@SuppressWarnings("rawtypes")
	public String getConfig(String key) {
		ContentValues musts = new ContentValues();
		musts.put("key", key);
		List list = queryList(GlobalConfig.class, musts, null, null);
		if(null != list && list.size() > 0) {
			return ((GlobalConfig) list.get(0)).getValue();
		}
		return "";
	}
}
