/*
 * Fetches medical insurance data from a remote server and keeps a local database copy of it
 * through the inherited BaseDao save, delete and query calls. Per-user fetches send a
 * DES-encrypted request with a token, decrypt the reply, replace or extend that user's stored rows
 * tagged with idcardno, and report to a Handler with what codes 0, 1 or 2. The public catalog sync
 * runs fetchRecordCount, then syncPages, requestPage, saveRecords and persistList in a chain of
 * callbacks, 200 rows per page, tracked by the instance fields pageIndex and allSucceeded. The
 * other list fetches hand parsed results straight to typed callbacks without storing them. The
 * query and search methods read stored rows back, so they return what an earlier fetch saved.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.jar.io.DesUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.AccidentFixedPointInstitution;
import com.zaldavan.mobile.sjzsi.model.MedicalConsumerDetails;
import com.zaldavan.mobile.sjzsi.model.MedicalDrugCatalog;
import com.zaldavan.mobile.sjzsi.model.MedicalFixedPointDrug;
import com.zaldavan.mobile.sjzsi.model.MedicalFixedPointInstitution;
import com.zaldavan.mobile.sjzsi.model.MedicalManXingBing;
import com.zaldavan.mobile.sjzsi.model.MedicalMenZhenDingDian;
import com.zaldavan.mobile.sjzsi.model.MedicalPaymentDetails;
import com.zaldavan.mobile.sjzsi.model.MedicalPersonalAccountInfo;
import com.zaldavan.mobile.sjzsi.model.MedicalPersonalAccountInfoDetails;
import com.zaldavan.mobile.sjzsi.model.MedicalServiceProject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务模块：医疗险
 * 功能：数据同步处理服务类
 */
public class MedicalDataSync extends BaseDao {
    
    /**
     * 同步时，当前下载中的页数
     */
    private int pageIndex = 1;
    
    /**
     * 同步时，是否全部成功
     */
    private boolean allSucceeded = true;
    
    /**
     * The context goes straight to BaseDao, which owns the database access that every save, delete
     * and query in this class uses.
     */
    public MedicalDataSync(Context context) {
    	super(context);
    }
    
    /**
     * 加载个人账户信息
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchPersonInfo(final Activity activity, final String idcardno, String token, final Handler handler) {
    	// The request body is a map serialized to JSON; "command" selects the server operation and
    	// "username" carries the idcardno that scopes the reply to one person.
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "selectHosPersonInfo");
		params.put("username", idcardno);
		
		JsonMsgIn request = new JsonMsgIn();
		// Only the JSON payload is encrypted with AppKeys.KEY; the token travels beside it in
		// plain form, and the reply is decrypted with the same key further down.
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		// The reply arrives as a raw string rather than a parsed message, because it may be
		// encrypted and has to be decrypted before it can be read as JSON.
		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				// A null or empty reply shows the string resource for a server-side fault and
				// sends what=0, the same code used for every other failure path in this method.
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					// When decryption yields nothing, the reply is parsed as a plain JsonMsgOut.
					// In this branch only code -1 (toast plus 0) and -2 (what=2, no toast) are
					// told apart, and every other code also sends 0, so data is saved only from a
					// reply that decrypts.
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						// This is the decrypted branch, with the same -1 and -2 handling as the
						// plain branch. Any other resultCode counts as success, and msgOut.obj
						// holds the account record as JSON.
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							MedicalPersonalAccountInfo accountInfo = JsonUtils.fromJson(msgOut.obj.toString(), MedicalPersonalAccountInfo.class);
							if (accountInfo != null) {
								// The old row for this idcardno is deleted before the new one is
								// saved, so at most one account record per user is kept by this
								// path. Nothing is deleted when parsing yields null.
								deletePersonInfo(idcardno);
								savePersonInfo(idcardno, accountInfo);
							}
							if (handler != null) {
								// what=1 is sent after any successful decrypted reply, even when
								// no account record could be parsed.
								handler.sendEmptyMessage(1);
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A transport failure shows the content text supplied by HttpDownloader and
				// reports what=0 like the other failures.
				ToastManager.getInstance().showText(activity, content);
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
    }
    
    /**
     * 加载个人账户明细
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @param isfirst 是否是首次加载
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchPersonDetails(final Activity activity, final String idcardno, String token, String pagecount, String pagesize, final boolean isfirst, final Handler handler) {
    	Map<String, Object> params = new HashMap<String, Object>();
		// The paged fetches add pagesize and pagecount to the same request shape as
		// fetchPersonInfo. Both are sent as the caller's strings without conversion.
		params.put("command", "selectHosPersonDetails");
		params.put("username", idcardno);
		params.put("pagesize", pagesize); // 每页的数量
		params.put("pagecount", pagecount); // 起始页
		
		JsonMsgIn request = new JsonMsgIn();
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					// The reply handling matches fetchPersonInfo: only a decrypted reply with a
					// code other than -1 and -2 leads to saved rows and what=1.
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							// The success payload is a JSON array of detail rows for one page.
							List<MedicalPersonalAccountInfoDetails> list = JsonUtils.fromJsonList(msgOut.obj.toString(), MedicalPersonalAccountInfoDetails.class);
							if (list != null && !list.isEmpty()) {
								// Old rows for this user are cleared only when isfirst is true and
								// the new page is non-empty. For example, a first page of 20 rows
								// deletes everything stored for idcardno and saves the 20, later
								// pages with isfirst false append, and an empty first page leaves
								// the old rows in place while still sending what=1.
								if (isfirst) {
									deletePersonDetails(idcardno);
								}
								savePersonDetails(idcardno, list);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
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
     * 加载历史就医记录
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @param isfirst 是否是首次加载
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchConsumerDetails(final Activity activity, final String idcardno, String token, String pagecount, String pagesize, final boolean isfirst, final Handler handler) {
    	// Same flow as fetchPersonDetails, with command selectHosDetails and
    	// MedicalConsumerDetails rows.
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "selectHosDetails");
		params.put("username", idcardno);
		params.put("pagesize", pagesize); // 每页的数量
		params.put("pagecount", pagecount); // 起始页
		
		JsonMsgIn request = new JsonMsgIn();
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							List<MedicalConsumerDetails> list = JsonUtils.fromJsonList(msgOut.obj.toString(), MedicalConsumerDetails.class);
							// An empty or unparsable page saves nothing and deletes nothing, yet
							// the handler still gets what=1 below.
							if (list != null && !list.isEmpty()) {
								if (isfirst) {
									deleteConsumerDetails(idcardno);
								}
								saveConsumerDetails(idcardno, list);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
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
     * 加载医疗险缴费信息
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @param isfirst 是否是首次加载
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchPayments(final Activity activity, final String idcardno, String token, String pagecount, String pagesize, final boolean isfirst, final Handler handler) {
    	// Same flow as fetchPersonDetails, with command selectHosPayInfo and MedicalPaymentDetails
    	// rows.
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "selectHosPayInfo");
		params.put("username", idcardno);
		params.put("pagesize", pagesize); // 每页的数量
		params.put("pagecount", pagecount); // 起始页
		
		JsonMsgIn request = new JsonMsgIn();
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							List<MedicalPaymentDetails> list = JsonUtils.fromJsonList(msgOut.obj.toString(), MedicalPaymentDetails.class);
							// With isfirst true the previous payment rows for this idcardno are
							// removed first, so page one replaces the user's stored payments and
							// later pages append to them.
							if (list != null && !list.isEmpty()) {
								if (isfirst) {
									deletePayments(idcardno);
								}
								savePayments(idcardno, list);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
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
     * 加载数据的总条数并根据总条数同步数据
     * @param activity 宿主Activity
     * @param command 接口名
     * @param callback 全部数据同步结束后的回调
     */
    public void fetchRecordCount(final Activity activity, final String command, final SyncCallback callback) {
    	// Both sync fields are reset here because they live on the instance and are read and
    	// changed by syncPages across asynchronous callbacks. Starting a second sync on the same
    	// instance before the first ends resets the state the first one is still using.
    	pageIndex = 1;
    	allSucceeded = true;
    	CountCallback countCallback = new CountCallback() {
			@Override
			public void onResult(boolean success, int count) {
				if (success) {
					// This is the ceiling of count / 200, matching the fixed page size of 200 used
					// in requestPage. For example, 450 gives 450 % 200 = 50, so 450 / 200 + 1 = 3
					// pages; 400 gives exactly 2; 0 gives 0 pages, and syncPages then reports at
					// once without any page request.
					int pageCount = (count % 200 == 0) ? (count / 200) : (count / 200 + 1);
					syncPages(activity, command, pageCount, callback);
				} else {
					callback.onResult(false);
				}
			}
		};
		// =====================================请求HTTP数据=========================================
		Map<String, Object> params = new HashMap<String, Object>();
		// The count request uses the sync command with "Count" appended. For example,
		// selectHosDrugList asks for selectHosDrugListCount.
		params.put("command", command + "Count");
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		// Unlike the per-user calls, the public data requests send plain JSON with no encryption
		// and no token, and HttpDownloader hands back an already parsed JsonMsgOut.
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (countCallback != null) {
						// Only resultCode -1 is treated as a failure here; any other code is read
						// as a count.
						countCallback.onResult(false, 0);
					}
				} else {
					Map<String, Object> infoMap = JsonUtils.fromJson(msgOut.obj.toString(), HashMap.class);
					// The total is read from the TOTALCOUNT key of the obj map and then drives the
					// page count computed in the callback above.
					int totalCount = (Integer) infoMap.get("TOTALCOUNT");
					// 回调
					if (countCallback != null) {
						countCallback.onResult(true, totalCount);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (countCallback != null) {
					countCallback.onResult(false, 0);
				}
			}
		});
    }
    
    /**
     * 逐页同步数据，每页成功后继续请求下一页，直到全部页下载完成或某页失败
     */
    private void syncPages(final Activity activity, final String command, final int pageCount, final SyncCallback callback) {
    	// pageIndex is 1-based, so the loop ends once it passes pageCount. Each call either
    	// requests one page or, past the end, reports the overall result.
    	if (pageIndex <= pageCount) {
    		PageCallback pageCallback = new PageCallback() {
				@Override
				public void onResult(boolean success) {
					if (success) {
						System.out.println("下载成功=" + pageIndex);
						// The next page is requested only from the previous page's success
						// callback. Pages therefore download one at a time and in order, which
						// persistList depends on so that page 1 clears the table before later
						// pages append.
						pageIndex++;
						syncPages(activity, command, pageCount, callback);
					} else {
						// On a failed page, the flag is set, the final callback gets false, and no
						// further pages are requested, so rows saved from earlier pages stay in
						// the table.
						allSucceeded = success;
						System.out.println("下载失败=" + pageIndex);
						// 回调
						callback.onResult(false);
					}
				}
			};
    		// The callback above reads pageIndex when it runs, not when it is created, so the
    		// increment it performs moves the shared counter that this call then passes on.
    		requestPage(activity, command, pageIndex, pageCallback);
		} else {
			// This is reached after the last page succeeds, or at once when pageCount is 0, and
			// the final callback receives allSucceeded.
			System.out.println("下载完成=" + pageIndex);
			// 回调
			callback.onResult(allSucceeded);
		}
    }
    
    /**
     * 请求一页公共数据并保存到数据库
     */
    private void requestPage(final Activity activity, final String command, final int page, final PageCallback pageCallback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", command);
		// Here pagecount carries the 1-based page number as an int, with the size fixed at 200 so
		// that the page count computed in fetchRecordCount matches.
		params.put("pagecount", page);
		params.put("pagesize", 200);
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (pageCallback != null) {
						pageCallback.onResult(false);
					}
				} else {
					// A success reply with no obj skips saving but still counts as a successful
					// page, so the sync goes on to the next page.
					if (msgOut.obj != null) {
						saveRecords(command, page, msgOut.obj.toString());
					}
					// 回调
					if (pageCallback != null) {
						// Success is reported after saveRecords returns, so the next page request
						// always starts after this page's rows have been written.
						pageCallback.onResult(true);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (pageCallback != null) {
					pageCallback.onResult(false);
				}
			}
		});
	}
    
    /**
     * Internal step of fetchRecordCount: success plus the total row count, with count 0 on
     * failure.
     */
    public interface CountCallback {
		void onResult(boolean success, int count);
	}
    
    /**
     * Reports whether one page was fetched and saved; syncPages decides from it whether to
     * continue or stop.
     */
    public interface PageCallback {
		void onResult(boolean success);
	}
    
    /**
     * Final result of a whole catalog sync, delivered once per fetchRecordCount call on every path
     * shown.
     */
    public interface SyncCallback {
		void onResult(boolean success);
	}
    
	/**
	 * Maps a sync command to the model class its JSON rows parse into, then stores them. A command
	 * that matches none of the five branches parses and stores nothing, yet requestPage still
	 * reports the page as a success.
	 */
	public void saveRecords(String command, int page, String json) {
		if (command.equals("selectHosDesignatedInstitution")) { // 定点机构-医院信息
			List<?> list = JsonUtils.fromJsonList(json, MedicalFixedPointInstitution.class);
			persistList(list, page, MedicalFixedPointInstitution.class);
		} else if (command.equals("selectHosDesignatedDrugstore")) { // 定点机构-药店信息
			List<?> list = JsonUtils.fromJsonList(json, MedicalFixedPointDrug.class);
			persistList(list, page, MedicalFixedPointDrug.class);
		} else if (command.equals("selectHosDrugList")) { // 药品目录信息
			List<?> list = JsonUtils.fromJsonList(json, MedicalDrugCatalog.class);
			persistList(list, page, MedicalDrugCatalog.class);
		} else if (command.equals("selectHosServiceList")) { // 诊疗服务项目信息
			List<?> list = JsonUtils.fromJsonList(json, MedicalServiceProject.class);
			persistList(list, page, MedicalServiceProject.class);
		} else if (command.equals("selectJobinjuryDesignatedInstitution")) { // 工伤
			List<?> list = JsonUtils.fromJsonList(json, AccidentFixedPointInstitution.class);
			persistList(list, page, AccidentFixedPointInstitution.class);
		}
	}
	
	/**
	 * The page number decides whether the table is replaced. Page 1 deletes every row of the class
	 * before saving, and pages after it append, so a full run of pages leaves the table holding
	 * only the latest download.
	 */
	private void persistList(List<?> list, int page, Class<?> clazz) {
		if (list != null && list.size() > 0) {
			// The delete sits inside the non-empty check, so an empty first page leaves the
			// previous rows in the table instead of clearing it.
			if (page == 1) { // 首页
				deleteAll(clazz);
			}
			saveAll(list);
		}
	}
	
	/**
     * 加载定点机构-医院信息
     * @param activity 宿主Activity
     * @param pagecount 起始页
     * @param pagesize 页数量
     * @param issearch 是否是搜索请求
     * @param keyword 搜索关键字
     * @param callback 加载结束后的回调
     */
	public void fetchInstitutions(final Activity activity, final String pagecount,
			final String pagesize, final boolean issearch, final String keyword,
			final InstitutionCallback callback) {
		// =====================================请求HTTP数据=========================================
		Map<String, Object> params = new HashMap<String, Object>();
		// Live lookup that returns the server's page to the caller without writing it to the
		// database, unlike the selectHosDesignatedInstitution rows stored by saveRecords.
		params.put("command", "selectHosDesignatedInstitution");
		params.put("pagecount", pagecount);
		params.put("pagesize", pagesize);
		// The name filter is added only for searches; otherwise keyword is ignored and the page is
		// unfiltered.
		if (issearch) { // 如果是搜索请求
			params.put("name", keyword);
		}
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (callback != null) {
						callback.onResult(false, null);
					}
				} else {
					// A success reply with no obj passes null to the list parser instead of
					// dereferencing it, and the callback gets whatever list that parser returns.
					final List<MedicalFixedPointInstitution> list = JsonUtils.fromJsonList(msgOut.obj == null ? null : msgOut.obj.toString(), MedicalFixedPointInstitution.class);
					// 回调
					if (callback != null) {
						callback.onResult(true, list);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * Returns success plus the parsed page; the list is null on every failure path.
	 */
	public interface InstitutionCallback {
		void onResult(boolean success, List<MedicalFixedPointInstitution> list);
	}
	
	/**
     * 加载定点机构-药房信息
     * @param activity 宿主Activity
     * @param pagecount 起始页
     * @param pagesize 页数量
     * @param issearch 是否是搜索请求
     * @param keyword 搜索关键字
     * @param callback 加载结束后的回调
     */
	public void fetchDrugstores(final Activity activity, final String pagecount,
			final String pagesize, final boolean issearch, final String keyword,
			final DrugstoreCallback callback) {
		// =====================================请求HTTP数据=========================================
		Map<String, Object> params = new HashMap<String, Object>();
		// Same flow as fetchInstitutions, with command selectHosDesignatedDrugstore and
		// MedicalFixedPointDrug results.
		params.put("command", "selectHosDesignatedDrugstore");
		params.put("pagecount", pagecount);
		params.put("pagesize", pagesize);
		if (issearch) { // 如果是搜索请求
			params.put("name", keyword);
		}
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (callback != null) {
						callback.onResult(false, null);
					}
				} else {
					final List<MedicalFixedPointDrug> list = JsonUtils.fromJsonList(msgOut.obj == null ? null : msgOut.obj.toString(), MedicalFixedPointDrug.class);
					// 回调
					if (callback != null) {
						callback.onResult(true, list);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * Returns success plus the parsed drugstore page; the list is null on failure.
	 */
	public interface DrugstoreCallback {
		void onResult(boolean success, List<MedicalFixedPointDrug> list);
	}
	
	/**
     * 加载药品目录信息
     * @param activity 宿主Activity
     * @param pagecount 起始页
     * @param pagesize 页数量
     * @param issearch 是否是搜索请求
     * @param keyword 搜索关键字
     * @param callback 加载结束后的回调
     */
	public void fetchDrugList(final Activity activity, final String pagecount,
			final String pagesize, final boolean issearch, final String keyword,
			final DrugListCallback callback) {
		// =====================================请求HTTP数据=========================================
		Map<String, Object> params = new HashMap<String, Object>();
		// Same flow as fetchInstitutions, with command selectHosDrugList. The server-side filter
		// is still sent as "name", while searchDrugs filters the local copy on mediname.
		params.put("command", "selectHosDrugList");
		params.put("pagecount", pagecount);
		params.put("pagesize", pagesize);
		if (issearch) { // 如果是搜索请求
			params.put("name", keyword);
		}
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (callback != null) {
						callback.onResult(false, null);
					}
				} else {
					final List<MedicalDrugCatalog> list = JsonUtils.fromJsonList(msgOut.obj == null ? null : msgOut.obj.toString(), MedicalDrugCatalog.class);
					// 回调
					if (callback != null) {
						callback.onResult(true, list);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * Returns success plus the parsed drug catalog page; the list is null on failure.
	 */
	public interface DrugListCallback {
		void onResult(boolean success, List<MedicalDrugCatalog> list);
	}
	
	/**
     * 加载诊疗服务项目信息
     * @param activity 宿主Activity
     * @param pagecount 起始页
     * @param pagesize 页数量
     * @param issearch 是否是搜索请求
     * @param keyword 搜索关键字
     * @param callback 加载结束后的回调
     */
	public void fetchServiceList(final Activity activity, final String pagecount,
			final String pagesize, final boolean issearch, final String keyword,
			final ServiceListCallback callback) {
		// =====================================请求HTTP数据=========================================
		Map<String, Object> params = new HashMap<String, Object>();
		// Same flow as fetchInstitutions, with command selectHosServiceList. The request filter
		// key is "name", whereas searchServices matches servicename locally.
		params.put("command", "selectHosServiceList");
		params.put("pagecount", pagecount);
		params.put("pagesize", pagesize);
		if (issearch) { // 如果是搜索请求
			params.put("name", keyword);
		}
		
		JsonMsgIn requestInfo = new JsonMsgIn();
		requestInfo.obj = JsonUtils.toJson(params);

		HttpDownloader.postForMessage(activity, requestInfo, "http://203.0.113.4:7001/SIAPPServer/getPubBiData.do", false, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut msgOut) {
				if (msgOut.resultCode == -1) {
					// 处理错误信息
					ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
					// 回调
					if (callback != null) {
						callback.onResult(false, null);
					}
				} else {
					final List<MedicalServiceProject> list = JsonUtils.fromJsonList(msgOut.obj == null ? null : msgOut.obj.toString(), MedicalServiceProject.class);
					// 回调
					if (callback != null) {
						callback.onResult(true, list);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastManager.getInstance().showText(activity, content);
				// 回调
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * Returns success plus the parsed service page; the list is null on failure.
	 */
	public interface ServiceListCallback {
		void onResult(boolean success, List<MedicalServiceProject> list);
	}
	
    /**
     * 加载门诊定点列表
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @param isfirst 是否是首次加载
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchOutpatientPoints(final Activity activity, final String idcardno, String token, String pagecount, String pagesize, final boolean isfirst, final Handler handler) {
    	// Same encrypted, token-bearing flow as fetchPersonDetails, with command
    	// selectMenZhenDingDianList and MedicalMenZhenDingDian rows.
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "selectMenZhenDingDianList");
		params.put("username", idcardno);
		params.put("pagesize", pagesize); // 每页的数量
		params.put("pagecount", pagecount); // 起始页
		
		JsonMsgIn request = new JsonMsgIn();
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							List<MedicalMenZhenDingDian> list = JsonUtils.fromJsonList(msgOut.obj.toString(), MedicalMenZhenDingDian.class);
							// With isfirst true and a non-empty page, deleteOutpatientPoints
							// clears this user's earlier rows before the new page is saved.
							if (list != null && !list.isEmpty()) {
								if (isfirst) {
									deleteOutpatientPoints(idcardno);
								}
								saveOutpatientPoints(idcardno, list);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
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
     * 加载慢性病种补助信息列表
     * @param activity 宿主Activity
     * @param idcardno 用户id
     * @param token 安全凭证
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @param isfirst 是否是首次加载
     * @param handler 处理数据库操作成功或者失败的方法的执行代码Handler
     */
    public void fetchChronicDiseases(final Activity activity, final String idcardno, String token, String pagecount, String pagesize, final boolean isfirst, final Handler handler) {
    	// Same encrypted flow as fetchPersonDetails, with command selectManXingBingList and
    	// MedicalManXingBing rows.
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "selectManXingBingList");
		params.put("username", idcardno);
		params.put("pagesize", pagesize); // 每页的数量
		params.put("pagecount", pagecount); // 起始页
		
		JsonMsgIn request = new JsonMsgIn();
		request.obj = DesUtils.encrypt(JsonUtils.toJson(params), AppKeys.KEY);
		request.token = token;

		HttpDownloader.postForString(activity, request, "http://203.0.113.4:7001/SIAPPServer/getBiData.do", false, new HttpDownloader.StringCallback() {
			@Override
			public void onSuccess(String response) {
				if (response == null || "".equals(response)) {
					ToastManager.getInstance().showText(activity, activity.getResources().getString(R.string.the_service_side_abnormal));
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} else {
					String decrypted = DesUtils.decrypt(response, AppKeys.KEY);
					if (decrypted == null || "".equals(decrypted)) {
						JsonMsgOut msgOut = JsonUtils.fromJson(response, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						JsonMsgOut msgOut = JsonUtils.fromJson(decrypted, JsonMsgOut.class);
						if (msgOut.resultCode == -1) {
							ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(msgOut));
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else if (msgOut.resultCode == -2) {
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							List<MedicalManXingBing> list = JsonUtils.fromJsonList(msgOut.obj.toString(), MedicalManXingBing.class);
							// As in the other paged fetches, an empty page changes nothing stored
							// but the handler still receives what=1.
							if (list != null && !list.isEmpty()) {
								if (isfirst) {
									deleteChronicDiseases(idcardno);
								}
								saveChronicDiseases(idcardno, list);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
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
     * 保存个人账户信息
     * @param idcardno 用户id
     * @param info 个人账户信息
     */
	public void savePersonInfo(String idcardno, MedicalPersonalAccountInfo info) {
		// The record is tagged with idcardno before saving, because queryPersonInfo and
		// deletePersonInfo find rows by that column.
		if (info != null) {
			info.setIdcardno(idcardno);
			save(info);
		}
	}
	
	/**
     * 查询个人账户信息
     * @param idcardno 用户id
     * @return 个人账户信息
     */
	public MedicalPersonalAccountInfo queryPersonInfo(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Looks up by idcardno only. fetchPersonInfo deletes before it saves, which keeps a single
		// match for this lookup.
		return (MedicalPersonalAccountInfo) querySingle(MedicalPersonalAccountInfo.class, conditions);
	}
	
	/**
     * 保存个人账户明细
     * @param idcardno 用户id
     * @param list 个人账户明细列表
     */
	public void savePersonDetails(String idcardno, List<MedicalPersonalAccountInfoDetails> list) {
		if (list != null && list.size() > 0) {
			// Each non-null row is stamped with the owner's idcardno so that the per-user query
			// and delete can find it; null entries are skipped here but the whole list is still
			// passed to saveAll.
			for (MedicalPersonalAccountInfoDetails details : list) {
				if (details != null) {
					details.setIdcardno(idcardno);
				}
			}
			saveAll(list);
		}
	}
	
	/**
     * 查询个人账户明细
     * @param idcardno 用户id
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @return 个人账户明细列表
     */
	public List<MedicalPersonalAccountInfoDetails> queryPersonDetails(String idcardno, String pagecount, String pagesize) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// The ordering string ends in SQLite's LIMIT offset,count form, so pagecount is a row
		// offset, not a page number. For example, pagecount "20" with pagesize "10" returns the
		// 21st to 30th rows by _id.
		return (List<MedicalPersonalAccountInfoDetails>) queryList(MedicalPersonalAccountInfoDetails.class, conditions, null, " _id ASC limit " + pagecount + "," + pagesize);
	}
	
	/**
     * 保存历史就医记录
     * @param idcardno 用户id
     * @param list 历史就医记录列表
     */
	public void saveConsumerDetails(String idcardno, List<MedicalConsumerDetails> list) {
		// Stamps idcardno on each row for the same reason as savePersonDetails, then saves the
		// whole list in one call.
		if (list != null && list.size() > 0) {
			for (MedicalConsumerDetails details : list) {
				if (details != null) {
					details.setIdcardno(idcardno);
				}
			}
			saveAll(list);
		}
	}
	
	/**
     * 查询历史就医记录
     * @param idcardno 用户id
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @return 历史就医记录列表
     */
	public List<MedicalConsumerDetails> queryConsumerDetails(String idcardno, String pagecount, String pagesize) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Rows come back in _id order, which is insertion order when appended, with pagecount used
		// as the SQLite offset.
		return (List<MedicalConsumerDetails>) queryList(MedicalConsumerDetails.class, conditions, null, " _id ASC limit " + pagecount + "," + pagesize);
	}
	
	/**
     * 保存医疗险缴费信息
     * @param idcardno 用户id
     * @param list 医疗险缴费信息列表
     */
	public void savePayments(String idcardno, List<MedicalPaymentDetails> list) {
		// Same tagging and saving as savePersonDetails, for payment rows.
		if (list != null && list.size() > 0) {
			for (MedicalPaymentDetails details : list) {
				if (details != null) {
					details.setIdcardno(idcardno);
				}
			}
			saveAll(list);
		}
	}
	
	/**
     * 查询医疗险缴费信息
     * @param idcardno 用户id
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @return 医疗险缴费信息列表
     */
	public List<MedicalPaymentDetails> queryPayments(String idcardno, String pagecount, String pagesize) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Reads one window of this user's payments. Callers must pass an offset such as page times
		// size, since the value goes straight into the LIMIT clause.
		return (List<MedicalPaymentDetails>) queryList(MedicalPaymentDetails.class, conditions, null, " _id ASC limit " + pagecount + "," + pagesize);
	}
	
	/**
     * 保存门诊定点列表
     * @param idcardno 用户id
     * @param list 门诊定点列表
     */
	public void saveOutpatientPoints(String idcardno, List<MedicalMenZhenDingDian> list) {
		// Stamps each non-null row with idcardno so that queryOutpatientPoints and
		// deleteOutpatientPoints can find it.
		if (list != null && list.size() > 0) {
			for (MedicalMenZhenDingDian medicalMenZhenDingDian : list) {
				if (medicalMenZhenDingDian != null) {
					medicalMenZhenDingDian.setIdcardno(idcardno);
				}
			}
			saveAll(list);
		}
	}
	
	/**
     * 查询门诊定点列表
     * @param idcardno 用户id
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @return 门诊定点列表
     */
	public List<MedicalMenZhenDingDian> queryOutpatientPoints(String idcardno, String pagecount, String pagesize) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Same windowed read as queryPersonDetails, over MedicalMenZhenDingDian rows for one user.
		return (List<MedicalMenZhenDingDian>) queryList(MedicalMenZhenDingDian.class, conditions, null, " _id ASC limit " + pagecount + "," + pagesize);
	}
	
	/**
     * 保存慢性病种补助信息列表
     * @param idcardno 用户id
     * @param list 慢性病种补助信息列表
     */
	public void saveChronicDiseases(String idcardno, List<MedicalManXingBing> list) {
		// Stamps each non-null row with idcardno before one saveAll call, matching the other
		// per-user save methods.
		if (list != null && list.size() > 0) {
			for (MedicalManXingBing medicalManXingBing : list) {
				if (medicalManXingBing != null) {
					medicalManXingBing.setIdcardno(idcardno);
				}
			}
			saveAll(list);
		}
	}
	
	/**
     * 查询慢性病种补助信息列表
     * @param idcardno 用户id
     * @param pagecount 起始页
     * @param pagesize 每页的数量
     * @return 慢性病种补助信息列表
     */
	public List<MedicalManXingBing> queryChronicDiseases(String idcardno, String pagecount, String pagesize) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Same windowed read as queryPersonDetails, over MedicalManXingBing rows for one user.
		return (List<MedicalManXingBing>) queryList(MedicalManXingBing.class, conditions, null, " _id ASC limit " + pagecount + "," + pagesize);
	}
	
	/**
     * 删除个人账户信息
     * @param idcardno 用户id
     */
	public void deletePersonInfo(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Removes only this user's account rows; fetchPersonInfo calls this right before saving
		// the new record.
		delete(MedicalPersonalAccountInfo.class, conditions);
	}
	
	/**
     * 删除个人账户明细
     * @param idcardno 用户id
     */
	public void deletePersonDetails(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Called by fetchPersonDetails on a non-empty first page, so a refresh replaces rather
		// than duplicates the stored details.
		delete(MedicalPersonalAccountInfoDetails.class, conditions);
	}
	
	/**
     * 删除历史就医记录
     * @param idcardno 用户id
     */
	public void deleteConsumerDetails(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Removes every stored history row for the user; other users' rows are kept.
		delete(MedicalConsumerDetails.class, conditions);
	}
	
	/**
     * 删除医疗险缴费信息
     * @param idcardno 用户id
     */
	public void deletePayments(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Removes every stored payment row for the user; fetchPayments calls it only on a
		// non-empty first page.
		delete(MedicalPaymentDetails.class, conditions);
	}
	
	/**
     * 删除门诊定点列表
     * @param idcardno 用户id
     */
	public void deleteOutpatientPoints(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Removes every stored MedicalMenZhenDingDian row for the user before a first-page reload.
		delete(MedicalMenZhenDingDian.class, conditions);
	}
	
	/**
     * 删除慢性病种补助信息列表
     * @param idcardno 用户id
     */
	public void deleteChronicDiseases(String idcardno) {
		ContentValues conditions = new ContentValues();
		conditions.put("idcardno", idcardno);
		// Removes every stored MedicalManXingBing row for the user before a first-page reload.
		delete(MedicalManXingBing.class, conditions);
	}
	
	/**
     * 查询定点机构-医院信息
     * @param page 起始页
     * @param size 每页的数量
     * @return 列表
     */
	public List<MedicalFixedPointInstitution> queryInstitutions(String page, String size) {
		// No idcardno condition is passed, because the catalog rows stored by persistList are not
		// tagged with a user. As in the per-user queries, page is used as the LIMIT offset.
		return (List<MedicalFixedPointInstitution>) queryAll(MedicalFixedPointInstitution.class, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 搜索定点机构-医院信息
     * @param page 起始页
     * @param size 每页的数量
     * @param keyword 搜索关键字
     * @return 列表
     */
	public List<MedicalFixedPointInstitution> searchInstitutions(String page, String size, String keyword) {
		ContentValues conditions = new ContentValues();
		// The keyword is wrapped in % wildcards for queryLike, so any name that contains it
		// matches. For example, "clinic" becomes "%clinic%".
		conditions.put("name", "%" + keyword + "%");
		return (List<MedicalFixedPointInstitution>) queryLike(MedicalFixedPointInstitution.class, conditions, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 查询定点机构-药房信息
     * @param page 起始页
     * @param size 每页的数量
     * @return 列表
     */
	public List<MedicalFixedPointDrug> queryDrugstores(String page, String size) {
		// Reads a window of the stored drugstore table in _id order, with page as the offset.
		return (List<MedicalFixedPointDrug>) queryAll(MedicalFixedPointDrug.class, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 搜索定点机构-药房信息
     * @param page 起始页
     * @param size 每页的数量
     * @param keyword 搜索关键字
     * @return 列表
     */
	public List<MedicalFixedPointDrug> searchDrugstores(String page, String size, String keyword) {
		ContentValues conditions = new ContentValues();
		// Matches drugstores whose name column contains the keyword anywhere, using the same
		// wildcard wrapping as searchInstitutions.
		conditions.put("name", "%" + keyword + "%");
		return (List<MedicalFixedPointDrug>) queryLike(MedicalFixedPointDrug.class, conditions, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 查询药品目录信息
     * @param page 起始页
     * @param size 每页的数量
     * @return 列表
     */
	public List<MedicalDrugCatalog> queryDrugList(String page, String size) {
		// Reads a window of the stored drug catalog table in _id order, with page as the offset.
		return (List<MedicalDrugCatalog>) queryAll(MedicalDrugCatalog.class, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 搜索药品目录信息
     * @param page 起始页
     * @param size 每页的数量
     * @param keyword 搜索关键字
     * @return 列表
     */
	public List<MedicalDrugCatalog> searchDrugs(String page, String size, String keyword) {
		ContentValues conditions = new ContentValues();
		// Drug rows are searched on the mediname column rather than name.
		conditions.put("mediname", "%" + keyword + "%");
		return (List<MedicalDrugCatalog>) queryLike(MedicalDrugCatalog.class, conditions, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 查询医院诊疗服务项目信息
     * @param page 起始页
     * @param size 每页的数量
     * @return 列表
     */
	public List<MedicalServiceProject> queryServiceList(String page, String size) {
		// Reads a window of the stored service table in _id order, with page as the offset.
		return (List<MedicalServiceProject>) queryAll(MedicalServiceProject.class, null, " _id ASC limit " + page + "," + size);
	}
	
	/**
     * 搜索医院诊疗服务项目信息
     * @param page 起始页
     * @param size 每页的数量
     * @param keyword 搜索关键字
     * @return 列表
     */
	public List<MedicalServiceProject> searchServices(String page, String size, String keyword) {
		ContentValues conditions = new ContentValues();
		// Service rows are searched on the servicename column, with the keyword wrapped in %
		// wildcards so any name containing it matches.
		conditions.put("servicename", "%" + keyword + "%");
		return (List<MedicalServiceProject>) queryLike(MedicalServiceProject.class, conditions, null, " _id ASC limit " + page + "," + size);
	}
}
