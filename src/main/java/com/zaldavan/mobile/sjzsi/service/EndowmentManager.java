/*
 * Fetches a person's endowment payment details and statement from the encrypted endpoint and
 * caches them in local tables keyed by idcardno. Each request DES-encrypts a JSON command map with
 * AppKeys.KEY and attaches the token. Replies are decrypted with the same key; when decryption
 * yields nothing, the raw reply is parsed as a plain JsonMsgOut instead. Results go to the
 * optional Handler as what=0 for failure, 1 for success and 2 when resultCode is -2. The query
 * methods read back what the fetch methods stored.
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
import com.zaldavan.mobile.sjzsi.model.EndowmentStatementOfAccount;
import com.zaldavan.mobile.sjzsi.model.EndowmentTreatmentDeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndowmentManager extends BaseDao {

	public EndowmentManager(Context context) {
		super(context);
	}
	
	/**
	 * pagecount and pagesize are sent as given. isDelete decides whether the rows already cached
	 * for this idcardno are removed before the new page is saved, so false appends a further page
	 * to the cache.
	 */
	public void fetchTreatmentDetails(final Activity activity, final String idcardno, String token, String pagecount,
			String pagesize, final boolean isDelete, final Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("command", "selectEndowmentDetails");
		map.put("username", idcardno);
		map.put("pagesize", pagesize);
		map.put("pagecount", pagecount);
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
				// The key that encrypted the request also decrypts the reply; a null or empty
				// result falls through to the plain-JSON branch below.
				String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
				if(decrypted != null && !"".equals(decrypted)){
					JsonMsgOut jsonOut= JsonUtils.fromJson(decrypted, JsonMsgOut.class);
					if(jsonOut.resultCode==-1) {
						ToastManager.getInstance().showText(activity,
								HttpDownloader.getErrorMessage(jsonOut));
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}else if (jsonOut.resultCode==-2){
						if(handler != null){
							handler.sendEmptyMessage(2);
						}
					}else{
						// A null or empty list leaves the cache as it was, even when isDelete is
						// true, yet what=1 is still sent.
						List<EndowmentTreatmentDeta> details  = JsonUtils.fromJsonList(jsonOut.obj.toString(), EndowmentTreatmentDeta.class);
						if(details != null && !details.isEmpty()) {
							if(isDelete) {
								deleteTreatmentDetails(idcardno);
							}
							saveTreatmentDetails(idcardno, details);
						}
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
					}
				}else{
					// This reply could not be decrypted, so only error codes are honoured: any
					// resultCode other than -1 or -2 also ends in what=0 and never leads to a
					// save.
					JsonMsgOut jsonOut = JsonUtils.fromJson(response, JsonMsgOut.class);
					if(jsonOut.resultCode == -1) {
						ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					}else if(jsonOut.resultCode == -2){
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
	
	/**
	 * Unlike the details fetch, a parsed statement always replaces whatever statement was cached
	 * for this idcardno.
	 */
	public void fetchStatementOfAccount(final Activity activity, final String idcardno, String annul, String token,
			final Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("annul", annul);
		map.put("command", "selectEndowmentBill");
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
						EndowmentStatementOfAccount statement = JsonUtils.fromJson(jsonOut.obj.toString(), EndowmentStatementOfAccount.class);
						if(statement != null) {
							// Deleting before saving makes a refresh replace the cached statement
							// instead of adding a second one, and queryStatementOfAccount reads it
							// back as a single row.
							deleteStatementOfAccount(idcardno);
							saveStatementOfAccount(idcardno, statement);
						}
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
					}
				}else{
					JsonMsgOut jsonOut = JsonUtils.fromJson(response, JsonMsgOut.class);
					if(jsonOut.resultCode == -1) {
						ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonOut));
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else if(jsonOut.resultCode == -2){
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
	
	public void deleteTreatmentDetails(String idcardno) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		delete(EndowmentTreatmentDeta.class, musts);
	}
	
	public void deleteStatementOfAccount(String idcardno) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		delete(EndowmentStatementOfAccount.class, musts);
	}
	
	/**
	 * Each detail is stamped with idcardno before saving, because the delete and query methods
	 * select rows by that column.
	 */
	public void saveTreatmentDetails(String idcardno, List<EndowmentTreatmentDeta> details) {
		if(details == null || details.isEmpty()) {
			return;
		}
		for(int i = 0; i < details.size(); i++) {
			details.get(i).setIdcardno(idcardno);
		}
		saveAll(details);
	}
	
	@SuppressWarnings("unchecked")
	public List<EndowmentTreatmentDeta> queryTreatmentDetails(String idcardno, String page, String pagesize) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		return (List<EndowmentTreatmentDeta>) queryList(EndowmentTreatmentDeta.class, musts, null, " _id ASC limit "
				+ page + "," + pagesize);
	}
	
	/**
	 * A null statement is ignored; otherwise it is tagged with idcardno so that
	 * deleteStatementOfAccount and queryStatementOfAccount can find it.
	 */
	public void saveStatementOfAccount(String idcardno, EndowmentStatementOfAccount statement) {
		if(statement != null) {
			statement.setIdcardno(idcardno);
			save(statement);
		}
	}
	
	public EndowmentStatementOfAccount queryStatementOfAccount(String idcardno) {
		ContentValues musts = new ContentValues();
		musts.put("idcardno", idcardno);
		return (EndowmentStatementOfAccount) querySingle(EndowmentStatementOfAccount.class, musts);
	}

}
