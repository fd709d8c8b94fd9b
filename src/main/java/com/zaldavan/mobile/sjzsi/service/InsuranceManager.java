/*
 * Fetches one kind of insurance record for a person from the encrypted endpoint and caches it. The
 * request command doubles as the stored record kind. fetchInsuranceBasic DES-encrypts the command
 * and idcardno with AppKeys.KEY, decrypts the reply with the same key, and falls back to parsing
 * it as plain JSON. On success it replaces the cached row for that idcardno and command pair. The
 * optional Handler receives what=0 for failure, 1 for success and 2 for resultCode -2.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.DesUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.HttpDownloader.StringCallback;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.InsuranceBasic;

import java.util.HashMap;
import java.util.Map;

public class InsuranceManager extends BaseDao {

	public InsuranceManager(Context context) {
		super(context);
	}
	
	/**
	 * command selects the server query and is also saved on the row, so each command keeps its own
	 * cached record per person.
	 */
	public void fetchInsuranceBasic(final Activity activity, final String command, final String idcardno, String token,
			final Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", command);
		map.put("username", idcardno);
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.obj = DesUtils.encrypt(JsonUtils.toJson(map), AppKeys.KEY);
		jsonIn.token=token;
		HttpDownloader.postForString(activity, jsonIn, "http://203.0.113.10:7001/SIAPPServer/getBiData.do", false, new StringCallback() {
			
			@Override
			public void onSuccess(String response) {
				if(response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity,activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
					return;
				}
				String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
				if(decrypted != null && !"".equals(decrypted)){
					JsonMsgOut jsonOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
					if(jsonOut.resultCode == -1) {
						ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}else if (jsonOut.resultCode==-2){
						if (handler != null) {
							handler.sendEmptyMessage(2);
						}
					}else{
						InsuranceBasic ib = JsonUtils.fromJson(jsonOut.obj.toString(), InsuranceBasic.class);
						if(ib != null) {
							// Deleting before saving makes a refresh replace the row for this
							// idcardno and command instead of adding another for
							// queryInsuranceBasic to find.
							deleteInsuranceBasic(idcardno, command);
							saveInsuranceBasic(ib, command);
						}
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
					}
				}else{
					// This reply did not decrypt, so only error codes count here; a plain reply
					// never leads to a save.
					JsonMsgOut jsonOut = JsonUtils.fromJson(response, JsonMsgOut.class);
					if(jsonOut.resultCode == -1) {
						ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}else if (jsonOut.resultCode==-2){
						if (handler != null) {
							handler.sendEmptyMessage(2);
						}
					} else if (handler != null) {
						handler.sendEmptyMessage(0);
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

	public void deleteInsuranceBasic(String idcardno, String command) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		musts.put("command", command);
		delete(InsuranceBasic.class, musts);
	}
	
	/**
	 * Matches on both idcardno and command, the same pair that deleteInsuranceBasic uses.
	 */
	public InsuranceBasic queryInsuranceBasic(String idcardno, String command) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		musts.put("command", command);
		return (InsuranceBasic) querySingle(InsuranceBasic.class, musts);
	}

	/**
	 * Only command is set here; the idcardno column keeps whatever value the parsed object
	 * carried.
	 */
	public void saveInsuranceBasic(InsuranceBasic ib, String command) {
		if(ib != null) {
			ib.setCommand(command);
			save(ib);
		}
	}

}
