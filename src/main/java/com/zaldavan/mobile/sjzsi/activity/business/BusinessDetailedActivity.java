/*
 * Displays the records of one business type, named by the launching intent's "type" extra, as a
 * folding list: each parent entry is a header map parsed from a record's JSON header, and each
 * child entry maps dictionary display names to that record's field values. loadData is the single
 * dispatcher. With fromNetwork true it starts a remote fetch and passes the handler, whose
 * messages 0 and 1 then call loadData with fromNetwork false (or showPersonInfo). With fromNetwork
 * false it rebuilds the lists, reads the local store page by page and hands the lists to the
 * FoldingLayout. Catalog types go through checkVersionAndLoad, which uses the stored DataVersion
 * to choose a local read, a remote search, a one-time download prompt and a background
 * VersionSyncTask. All paths share pageIndex, loadedCount, searching, dataVersion and the two
 * lists, and a missing access token routes to LoginActivity.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.task.BaseTask;
import com.zaldavan.mobile.jar.task.TaskExecutor;
import com.zaldavan.mobile.jar.ui.FoldingLayout;
import com.zaldavan.mobile.jar.ui.PullToRefreshGridView;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.AccidentFixedPointInstitution;
import com.zaldavan.mobile.sjzsi.model.AccidentTreatmentDetails;
import com.zaldavan.mobile.sjzsi.model.Archives;
import com.zaldavan.mobile.sjzsi.model.DataVersion;
import com.zaldavan.mobile.sjzsi.model.Dict;
import com.zaldavan.mobile.sjzsi.model.EndowmentStatementOfAccount;
import com.zaldavan.mobile.sjzsi.model.EndowmentTreatmentDeta;
import com.zaldavan.mobile.sjzsi.model.InsuranceBasic;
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
import com.zaldavan.mobile.sjzsi.model.UnemploymentPaymentDetails;
import com.zaldavan.mobile.sjzsi.model.UnemploymentTreatmentDetails;
import com.zaldavan.mobile.sjzsi.model.Users;
import com.zaldavan.mobile.sjzsi.service.AccidentDao;
import com.zaldavan.mobile.sjzsi.service.ArchivesDao;
import com.zaldavan.mobile.sjzsi.service.DataVersionDao;
import com.zaldavan.mobile.sjzsi.service.DictManager;
import com.zaldavan.mobile.sjzsi.service.EndowmentManager;
import com.zaldavan.mobile.sjzsi.service.InsuranceManager;
import com.zaldavan.mobile.sjzsi.service.MedicalDataSync;
import com.zaldavan.mobile.sjzsi.service.PersonInfoManager;
import com.zaldavan.mobile.sjzsi.service.UnemploymentDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Title: 业务列表Activity </p>
 * 处理所有业务中“列表”类型的信息显示
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class BusinessDetailedActivity extends IsBaseActivity implements 
TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
PullToRefreshGridView.OnHeaderRefreshListener, PullToRefreshGridView.OnFooterRefreshListener{

	// dataList holds one header map per record, and childDataList holds that record's
	// dictionary-mapped fields at the same index; initLists replaces both on every local load.
	private List<Map<String,Object>> dataList, childDataList;
	
    @ViewInject(id=R.id.txtvi_news_header)
	private TextView headerTitle;
	
    @ViewInject(id=R.id.imgvi_news_back)
	private ImageView backIcon;
	
    @ViewInject(id=R.id.listvi_business_detailed_content)
	private FoldingLayout contentList;
	
    @ViewInject(id=R.id.scrvi_business_content_layout)
    private PullToRefreshGridView refreshGrid;
    
    @ViewInject(id=R.id.linla_business_search_layout)
    private LinearLayout searchLayout;
	
    @ViewInject(id=R.id.linla_business_detailed_loading)
    private View loadingView; 
    
    @ViewInject(id=R.id.linla_business_detailed_not_content)
    private View emptyView; 
    
    @ViewInject(id=R.id.rela_search_frame_layout)
    private RelativeLayout searchFrame;
    
    @ViewInject(id=R.id.edttxt_input_search_text)
    private EditText searchInput;
    
    @ViewInject(id=R.id.imgvi_search_close_icon)
    private ImageView closeIcon;
    
    @ViewInject(id=R.id.btn_search_Button)
    private Button searchButton;
    
    @ViewInject(id=R.id.btn_business_update_button)
    private Button updateButton;
	
    
    @ViewInject(id=R.id.line_archives_search_layout)
	private LinearLayout archivesSearchLayout;
    
    @ViewInject(id=R.id.edit_archives_graduation_year)
	private EditText graduationYearInput;
    
    @ViewInject(id=R.id.edit_archives_username)
	private EditText userNameInput;
    
    @ViewInject(id=R.id.edit_archives_graduation_academy)
	private EditText academyInput;
    
    @ViewInject(id=R.id.btn_archives_search_Button)
    private Button archivesSearchButton;
    
	
	// 当前标题
	private String title = "";
	
	// 当前获取的数据类型
	private String type = "";
	
	// Filled at the end of initViews; the handler reads it only when message 2 is processed, which
	// is after initViews has returned.
	private String notLoggedInMessage = "";
	
	// 当前类型项对应的数据字典列表
	private List<Dict> dictList = null;
	
	// 1-based page number sent to the remote services; header pulls advance it and resetPaging
	// puts it back to 1.
	private int pageIndex = 1;
	
	// Running count of records added since the last reset; the local loaders use it as the row
	// offset, so it must be zeroed together with pageIndex.
	private int loadedCount = 0;
	
	// Version row for the current type, re-read by initLists and updated by the download dialog,
	// the update button and VersionSyncTask.
	private DataVersion dataVersion = null;
	
	// True after a keyword search with non-blank text; it switches loaders to their search queries
	// and stops loadByType from starting a background sync.
	private boolean searching = false;
	
    // Each service is built with this activity during field initialisation, before onCreate runs.
    private DictManager dictService = new DictManager(this); // 数据字典的基本信息的Dao类
    
    private InsuranceManager insuranceService = new InsuranceManager(this); // 参保登记信息的Dao类
    
    private EndowmentManager endowmentService = new EndowmentManager(this); // 养老保险详细信息的Dao类
    
    private AccidentDao accidentService = new AccidentDao(this); // 工伤保险详细信息的Dao类
	
    private UnemploymentDataManager unemploymentService = new UnemploymentDataManager(this); // 失业保险详细信息的Dao类
	
    private MedicalDataSync medicalService = new MedicalDataSync(this);
    
    private DataVersionDao versionService = new DataVersionDao(this);
    
    private ArchivesDao archivesService = new ArchivesDao(this);
    
    private PersonInfoManager personService = new PersonInfoManager(this);
    
    
    // Created during field initialisation on the main thread with the default constructor, so
    // messages queued from loadData are handled later on that thread, after the current call
    // returns.
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
    		switch (msg.what) {
				// Messages 0 and 1 both show the locally stored copy for the current page; 0 also
				// hides the loading view first.
				case 0:
					loadingView.setVisibility(View.GONE);
					if (type.equals("selectPersonInfo")) {
						showPersonInfo();
					}else{
						// Uses the current pageIndex field; the local loaders take their offset
						// from loadedCount, not from this value.
						loadData(false, pageIndex, 10, false);
					}
					break;
				case 1:
					if (type.equals("selectPersonInfo")) {
						showPersonInfo();
					}else{
						loadData(false, pageIndex, 10, false);
					}
					break;
				// Message 2 is queued by every token-checking branch of loadData; request code 1
				// is matched in onActivityResult.
				case 2:
					ToastManager.getInstance().showText(BusinessDetailedActivity.this, notLoggedInMessage);
					Intent intent = new Intent(BusinessDetailedActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
					break;
			}
    	}
    };
	
    
	// readIntentExtras must run before initViews, since initViews shows the title and its first
	// loadData dispatches on type.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detailed_activity);
		
		readIntentExtras();
		initViews();
	}
	
	// 读取上一Activity的Intent中携带的参数
	private void readIntentExtras() {
		// The intent must carry a non-null "title" extra, as replace is called on it. Every "|"
		// and, on the next line, every space is removed, so "A | B" becomes "AB".
		title = getIntent().getStringExtra("title").replace("|", "");
		title = title.replace(" ", "");
		type = getIntent().getStringExtra("type");
	}
	
	// 初始化视图控件
	private void initViews() {
		headerTitle.setText(title);
		
		// 设置查询控件的事件监听器
		backIcon.setOnClickListener(this);   
    	searchButton.setOnClickListener(this);    	
    	closeIcon.setOnClickListener(this);
    	searchInput.addTextChangedListener(this);
    	searchInput.setOnFocusChangeListener(this);
    	
    	updateButton.setOnClickListener(this);

    	refreshGrid.setOnHeaderRefreshListener(this);
    	refreshGrid.setOnFooterRefreshListener(this);
    	// The first load goes to the network for page 1; with no token this queues message 2,
    	// whose toast needs the string read just below.
    	loadData(true, pageIndex, 10, true);
    	
    	notLoggedInMessage = getResources().getString(R.string.not_logged_in_error);
	}
	
	
	// 初始化dictList和dataList
	private void initLists() {
		// The four SI sub-types 1, 3, 4 and 5 share the "selectSIInfo" dictionary; every other
		// type, selectSIInfo_2 included, uses the dictionary keyed by its own type name.
		if (type.equals("selectSIInfo_1") || type.equals("selectSIInfo_3") 
				|| type.equals("selectSIInfo_4") || type.equals("selectSIInfo_5")) {
			dictList = dictService.queryDicts("selectSIInfo");
		} else {
			dictList = dictService.queryDicts(type);
		}
		
		// Re-read on each call, so checkVersionAndLoad always compares the row as it is stored
		// now.
		dataVersion = versionService.queryDataVersion(type);
		// After a local load the lists hold only the records read by that one call. dictList must
		// be set here before any loader calls appendRecord, since mapDictFields iterates it.
		dataList = new ArrayList<Map<String,Object>>();
		childDataList = new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 
	 * @param fromNetwork 是否从网络获取数据
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 * @param refresh 是否刷新
	 */
	private void loadData(boolean fromNetwork, int pageIndex, int pageSize, boolean refresh) {
		// Each call starts by hiding the empty view; a loader shows it again only when page 1 has
		// no data.
		emptyView.setVisibility(View.GONE);
		refreshGrid.setVisibility(View.VISIBLE);
		// A network load shows the loading view until a callback, the handler or an early return
		// hides it; a local load hides it and rebuilds the lists before querying.
		if (fromNetwork == true) { // 需要后台获取
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			//开始查询数据库
			initLists();
		}
		
		if (type.equals("selectSIInfo_1") || type.equals("selectSIInfo_2") 
				|| type.equals("selectSIInfo_3") || type.equals("selectSIInfo_4")
				|| type.equals("selectSIInfo_5")) {
			
			// These types show a single record per user, and both pull directions are switched off
			// for them.
			refreshGrid.setEnablePullTorefresh(false);
            refreshGrid.setEnablePullLoadMoreDataStatus(false);
			
			if (fromNetwork == true) {
				// Every branch that needs the user's token checks it first. A null or blank token
				// queues message 2 and returns before any list update. The catalog types further
				// down skip this check.
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				insuranceService.fetchInsuranceBasic(this, type, AppKeys.userId, AppKeys.accessToken, handler);
			} else {
				loadInsuranceBasic();
			}
			
		} else if (type.equals("selectEndowmentDetails")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				endowmentService.fetchTreatmentDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadEndowmentTreatments(pageIndex);
			}
		} else if (type.equals("selectEndowmentBill")) {
			refreshGrid.setEnablePullTorefresh(false);
            refreshGrid.setEnablePullLoadMoreDataStatus(false);
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				// The statement is requested for the previous year: the device's current year
				// minus one, so year N sends "N-1".
				int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
				endowmentService.fetchStatementOfAccount(this, AppKeys.userId, String.valueOf(year-1), 
						AppKeys.accessToken, handler);
			} else {
				loadEndowmentAccount();
			}
		} else if (type.equals("selectJobInjuryDetails")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				accidentService.syncTreatmentDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadAccidentTreatments(pageIndex);
			}
		} else if (type.equals("selectUnemployedPayInfo")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				unemploymentService.fetchPaymentDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadUnemploymentPayments(pageIndex);
			}
		} else if (type.equals("selectUnemployedDetails")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				unemploymentService.fetchTreatmentDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadUnemploymentTreatments(pageIndex);
			}
		} else if (type.equals("selectHosPersonInfo")) {
			refreshGrid.setEnablePullTorefresh(false);
            refreshGrid.setEnablePullLoadMoreDataStatus(false);
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchPersonInfo(this, AppKeys.userId, AppKeys.accessToken, handler);
			} else {
				loadPersonalInfo();
			}
		} else if (type.equals("selectHosPersonDetails")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchPersonDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadPersonalAccountDetails(pageIndex);
			}
		} else if (type.equals("selectHosPayInfo")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchPayments(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadPaymentDetails(pageIndex);
			}
		} else if (type.equals("selectHosDetails")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchConsumerDetails(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadConsumerDetails(pageIndex);
			}
		}  else if (type.equals("selectMenZhenDingDianList")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchOutpatientPoints(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadMenZhenDingDian(pageIndex);
			}
		} else if (type.equals("selectManXingBingList")) {
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				medicalService.fetchChronicDiseases(this, AppKeys.userId, AppKeys.accessToken, 
						String.valueOf(pageIndex), String.valueOf(pageSize), refresh, handler);
			} else {
				loadMedicalManXingBing(pageIndex);
			}
		} else if (type.equals("selectHosDesignatedInstitution")) {
			// Catalog types show the keyword search bar with a type-specific hint. Their network
			// path goes through the data-version check instead of a token check.
			searchInput.setHint(getResources().getString(R.string.search_hint_text_yljg));
			if (!searchLayout.isShown()) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
			if (fromNetwork == true) {
				// Both pageIndex and pageSize go to checkVersionAndLoad, which passes them on to
				// the remote search or falls back to a local read.
				checkVersionAndLoad(pageIndex, pageSize);
			} else {
				loadFixedPointInstitutions(pageIndex);
			}
		} else if (type.equals("selectHosDesignatedDrugstore")) {
			searchInput.setHint(getResources().getString(R.string.search_hint_text_yljg));
			if (!searchLayout.isShown()) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
			if (fromNetwork == true) {
				checkVersionAndLoad(pageIndex, pageSize);
			} else {
				loadFixedPointDrugs(pageIndex);
			}
		} else if (type.equals("selectJobinjuryDesignatedInstitution")) {
			searchInput.setHint(getResources().getString(R.string.search_hint_text_gsjg));
			if (!searchLayout.isShown()) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
			if (fromNetwork == true) {
				checkVersionAndLoad(pageIndex, pageSize);
			} else {
				loadAccidentInstitutions(pageIndex);
			}
		} else if (type.equals("selectHosDrugList")) {
			searchInput.setHint(getResources().getString(R.string.search_hint_text_ypml));
			if (!searchLayout.isShown()) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
			if (fromNetwork == true) {
				checkVersionAndLoad(pageIndex, pageSize);
			} else {
				loadDrugCatalog(pageIndex);
			}
		} else if (type.equals("selectHosServiceList")) {
			searchInput.setHint(getResources().getString(R.string.search_hint_text_fwml));
			if (!searchLayout.isShown()) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
			if (fromNetwork) {
				checkVersionAndLoad(pageIndex, pageSize);
			} else {
				loadServiceProjects(pageIndex);
			}
		}
		
		
		else if (type.equals("selectDangAnQuXiangList")) {
			// For archives, a network load only shows the search form. The query itself runs on
			// the local branch, where loadArchives sends the stored criteria through a callback.
			if (fromNetwork == true) {
				showArchivesSearch();
			} else {
				loadingView.setVisibility(View.VISIBLE);
				loadArchives(pageIndex, pageSize);
			}
		} else if (type.equals("selectPersonInfo")) {
			refreshGrid.setEnablePullTorefresh(false);
            refreshGrid.setEnablePullLoadMoreDataStatus(false);
			// Only the network fetch starts here. The stored record is shown by showPersonInfo
			// when the handler receives message 0 or 1; a local call for this type only hands over
			// empty lists.
			if (fromNetwork == true) {
				if (AppKeys.accessToken == null || AppKeys.accessToken.trim().length() == 0) {
					handler.sendEmptyMessage(2);
					return;
				}
				personService.fetchPersonInfo(this, false, AppKeys.userId, AppKeys.accessToken, handler);
			}
		}
		
		// 本地数据加载完成后刷新列表
		if (fromNetwork == false) {
			// Runs after every local branch, so the FoldingLayout receives the lists just built
			// and its expand states are reset to match.
			contentList.setParentData(dataList);
			contentList.setChildData(childDataList);
			contentList.resetExpandStates();
		}
	}
	
	
	// Reads the user stored under the current account. No user, or a user without a header,
	// shows the empty view.
	private void showPersonInfo() {
		loadingView.setVisibility(View.GONE);
		
		initLists();
		
		Users user = personService.queryPersonInfo(AppKeys.userId);
		// A missing user or a missing header counts as no data: the empty view replaces the grid.
		if (user == null || user.getHeader() == null) {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		} else {
			// The header JSON string becomes the single parent entry, and appendRecord adds the
			// matching child from the same user.
			Map<String, Object> header = JsonUtils.fromJson(user.getHeader(), HashMap.class);
			dataList.add(header);
			appendRecord(user);
			contentList.setShowWay(contentList.typeTwoVertical);
			contentList.setParentData(dataList);
			contentList.setChildData(childDataList);
			contentList.resetExpandStates();
		}
	}
	
	
	// Shows the archives form and wires its button each time a network load is requested for this
	// type.
	private void showArchivesSearch() {
		loadingView.setVisibility(View.GONE);
		
		if (!archivesSearchLayout.isShown()) {
			archivesSearchLayout.setVisibility(View.VISIBLE);
		}
		
		archivesSearchButton.setOnClickListener(this);
		
		// Re-runs the last archives query when all three stored criteria are non-empty, for
		// example when loadData(true, ...) repeats after login or a footer pull. Before the first
		// valid search, graduationYear and userName are still null.
		if (graduationYear != null && userName != null && academy != null
				&& graduationYear.length() > 0 && userName.length() > 0 && academy.length() > 0) { // 已有查询条件时，再次请求数据
			loadData(false, pageIndex, 10, false);
		}
	}
	
	// Queries archives through a callback. The callback appends results and hands the lists to the
	// FoldingLayout itself, because loadData's hand-off may run before the results arrive.
	private void loadArchives(final int pageIndex, int pageSize) {
		ArchivesDao.ArchivesCallback listener = new ArchivesDao.ArchivesCallback() {
			
			@Override
			public void onResult(boolean succ, List<Archives> objs) {
				loadingView.setVisibility(View.GONE);
				
				// A failed call (succ false) only hides the loading view and leaves the list
				// unchanged. An empty result shows the empty view on page 1 only; on later pages
				// it adds nothing.
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (Archives obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwo);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		// The archive query is paged by page number, unlike the local loaders, which page by the
		// loadedCount offset.
		archivesService.queryArchives(this, String.valueOf(pageIndex), String.valueOf(pageSize)
				, graduationYear, userName, academy, listener);
	}
	
	private void loadMedicalManXingBing(int pageIndex) {
		// Reads up to 10 rows starting at offset loadedCount. After two full pages loadedCount is
		// 20, so the next call asks for offset "20" with limit "10".
		List<MedicalManXingBing> objs = medicalService.queryChronicDiseases(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		// && binds tighter than ||, so this branch runs when the list is non-empty or when
		// pageIndex is not 1. Page 1 with no rows shows the empty view, while page 3 with no rows
		// enters the branch and adds nothing.
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalManXingBing obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadMenZhenDingDian(int pageIndex) {
		List<MedicalMenZhenDingDian> objs = medicalService.queryOutpatientPoints(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalMenZhenDingDian obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			// The only loader that shows its records with typeOne.
			contentList.setShowWay(contentList.typeOne);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadServiceProjects(int pageIndex) {
		List<MedicalServiceProject> objs = null;
		// During a keyword search the trimmed search text filters the local query; paging by
		// offset and 10 rows stays the same.
		if (!searching) {
			objs = medicalService.queryServiceList(String.valueOf(loadedCount), "10");
		} else {
			objs = medicalService.searchServices(String.valueOf(loadedCount), "10", searchInput.getText().toString().trim());
		}
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalServiceProject obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadDrugCatalog(int pageIndex) {
		List<MedicalDrugCatalog> objs = null;
		if (!searching) {
			objs = medicalService.queryDrugList(String.valueOf(loadedCount), "10");
		} else {
			objs = medicalService.searchDrugs(String.valueOf(loadedCount), "10", searchInput.getText().toString().trim());
		}
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalDrugCatalog obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadFixedPointDrugs(int pageIndex) {
		List<MedicalFixedPointDrug> objs = null;
		if (!searching) {
			objs = medicalService.queryDrugstores(String.valueOf(loadedCount), "10");
		} else {
			objs = medicalService.searchDrugstores(String.valueOf(loadedCount), "10", searchInput.getText().toString().trim());
		}
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalFixedPointDrug obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadFixedPointInstitutions(int pageIndex) {
		List<MedicalFixedPointInstitution> objs = null;
		if (!searching) {
			objs = medicalService.queryInstitutions(String.valueOf(loadedCount), "10");
		} else {
			objs = medicalService.searchInstitutions(String.valueOf(loadedCount), "10", searchInput.getText().toString().trim());
		}
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalFixedPointInstitution obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	// Remote listing or search for fixed-point institutions, started from loadByType. Its callback
	// works like the archives callback: it appends, pushes the lists, and on page 1 with no
	// results shows the empty view.
	private void searchFixedPointInstitutions(final int pageIndex, int pageSize) {
		MedicalDataSync.InstitutionCallback listener = new MedicalDataSync.InstitutionCallback() {
			
			@Override
			public void onResult(boolean succ, List<MedicalFixedPointInstitution> objs) {
				loadingView.setVisibility(View.GONE);
				
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (MedicalFixedPointInstitution obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwoVertical);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		// Sends the page number, page size, searching flag and trimmed keyword, so one call serves
		// both browsing and keyword search.
		medicalService.fetchInstitutions(this, String.valueOf(pageIndex), 
				String.valueOf(pageSize), searching, searchInput.getText().toString().trim(), listener);
	}
	
	// Same flow as searchFixedPointInstitutions, for fixed-point drugstores.
	private void searchFixedPointDrugs(final int pageIndex, int pageSize) {
		MedicalDataSync.DrugstoreCallback listener = new MedicalDataSync.DrugstoreCallback() {
			
			@Override
			public void onResult(boolean succ, List<MedicalFixedPointDrug> objs) {
				loadingView.setVisibility(View.GONE);
				
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (MedicalFixedPointDrug obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwoVertical);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		medicalService.fetchDrugstores(this, String.valueOf(pageIndex), 
				String.valueOf(pageSize), searching, searchInput.getText().toString().trim(), listener);
	}
	
	// Same flow as searchFixedPointInstitutions, for work-injury institutions, through
	// accidentService.
	private void searchAccidentInstitutions(final int pageIndex, int pageSize) {
		AccidentDao.FixedPointCallback listener = new AccidentDao.FixedPointCallback() {
			
			@Override
			public void onResult(boolean succ, List<AccidentFixedPointInstitution> objs) {
				loadingView.setVisibility(View.GONE);
				
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (AccidentFixedPointInstitution obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwoVertical);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		accidentService.syncFixedPointInstitutions(this, String.valueOf(pageIndex), 
				String.valueOf(pageSize), searching, searchInput.getText().toString().trim(), listener);
	}
	
	// Same flow as searchFixedPointInstitutions, for the drug catalog.
	private void searchDrugCatalog(final int pageIndex, int pageSize) {
		MedicalDataSync.DrugListCallback listener = new MedicalDataSync.DrugListCallback() {
			
			@Override
			public void onResult(boolean succ, List<MedicalDrugCatalog> objs) {
				loadingView.setVisibility(View.GONE);
				
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (MedicalDrugCatalog obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwoVertical);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		medicalService.fetchDrugList(this, String.valueOf(pageIndex), 
				String.valueOf(pageSize), searching, searchInput.getText().toString().trim(), listener);
	}
	
	// Same flow as searchFixedPointInstitutions, for service projects.
	private void searchServiceProjects(final int pageIndex, int pageSize) {
		MedicalDataSync.ServiceListCallback listener = new MedicalDataSync.ServiceListCallback() {
			
			@Override
			public void onResult(boolean succ, List<MedicalServiceProject> objs) {
				loadingView.setVisibility(View.GONE);
				
				if (succ == true) {
					if (objs != null && !objs.isEmpty()) {
						loadedCount += objs.size();
						
						for (MedicalServiceProject obj : objs) {
							Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
							dataList.add(header);
							
							appendRecord(obj);
						}
						
						contentList.setShowWay(contentList.typeTwoVertical);
						contentList.setParentData(dataList);
						contentList.setChildData(childDataList);
						contentList.resetExpandStates();
					} else if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						refreshGrid.setVisibility(View.GONE);
					}
				}
			}
		};
		
		medicalService.fetchServiceList(this, String.valueOf(pageIndex), 
				String.valueOf(pageSize), searching, searchInput.getText().toString().trim(), listener);
	}

	
	// Used by loadData for the catalog types on a network load. It uses the stored DataVersion to
	// choose between a local read and a remote search, and decides whether to ask about
	// downloading first.
	private void checkVersionAndLoad(final int pageIndex, final int pageSize) {
		// 检查是否需要同步数据
		initLists();
		
		// No stored version row for this type stops the load with a network toast and leaves the
		// list as it was.
		if (dataVersion == null) { // 未获取到版本信息
			ToastManager.getInstance().showText(this, "请检查网络");
			loadingView.setVisibility(View.GONE);
			return;
		}
		
		// Equal version and beforeVersion mean the local copy is current, so the local branch runs
		// with the activity's pageIndex and no network call is made. VersionSyncTask makes the two
		// equal after a successful sync.
		if (dataVersion.getVersion().equals(dataVersion.getBeforeVersion())) { // 数据已经是最新的
			//开始查询数据库
			loadData(false, BusinessDetailedActivity.this.pageIndex, 10, false);
			return;
		}
		
		// isTips "0" means the download question is still open. Confirming stores
		// accessNetworkOrLocal "0", declining stores "1", and isTips becomes "1" so later calls
		// skip the dialog. The load continues inside the listener, so the method returns right
		// after showing the dialog.
		if (dataVersion.getIsTips().equals("0")) {
			CommonUtils.ConfirmListener listener = new CommonUtils.ConfirmListener(){
				public void onResult(boolean ok) {
					if (ok == true) {
						dataVersion.setAccessNetworkOrLocal("0");
					} else {
						dataVersion.setAccessNetworkOrLocal("1");
					}
					
					dataVersion.setIsTips("1");
					versionService.saveDataVersion(dataVersion);
					
					loadByType(dataVersion.getAccessNetworkOrLocal(), pageIndex, pageSize);
				}
			};
			CommonUtils.showTwoButtonDialog(this, "友情提示", "是否下载【" + title + "】数据到本地？", listener);
			return;
		}
		
		loadByType(dataVersion.getAccessNetworkOrLocal(), pageIndex, pageSize);
		
	}
				
	// The remote search for the current type always runs, whatever the flag. The flag only sets
	// the update button and decides whether a background sync starts; values other than "0" or "1"
	// leave the button unchanged.
	private void loadByType(String accessNetworkOrLocal, int pageIndex, int pageSize) {
		// hosDesignatedInstitution和hosDesignatedDrugstore：定点医院机构、定点医院药店
		if (type.equals("selectHosDesignatedInstitution")) {
			searchFixedPointInstitutions(pageIndex, pageSize);
		} else if (type.equals("selectHosDesignatedDrugstore")) {
			searchFixedPointDrugs(pageIndex, pageSize);
		} else if (type.equals("selectHosDrugList")) {
			searchDrugCatalog(pageIndex, pageSize);
		} else if (type.equals("selectHosServiceList")) {
			searchServiceProjects(pageIndex, pageSize);
		}  else if (type.equals("selectJobinjuryDesignatedInstitution")) {
			searchAccidentInstitutions(pageIndex, pageSize);
		}
		
		if (accessNetworkOrLocal.equals("0")) {
			updateButton.setVisibility(View.GONE);
		} else if (accessNetworkOrLocal.equals("1")) {
			updateButton.setVisibility(View.VISIBLE);
		}
		
		// A background sync starts only in the download state "0" and not during a keyword search,
		// so a search never starts one.
		if (accessNetworkOrLocal.equals("0") && !searching) { // 目前是查询本地，开始从后台同步数据
			syncLocalData();
		}
	}
	
	// Runs VersionSyncTask for the current type on TaskExecutor; on success the task marks the
	// local copy as current.
	private void syncLocalData() {
		// 异步从服务器拉取数据
		TaskExecutor.getInstance().execute(new VersionSyncTask(type));
	}
	
	// Local work-injury institutions, paged by loadedCount and filtered by name while searching.
	private void loadAccidentInstitutions(int pageIndex) {
		List<AccidentFixedPointInstitution> objs = null;
		if (!searching) {
			objs = accidentService.queryFixedPointInstitutions(String.valueOf(loadedCount), "10");
		} else {
			objs = accidentService.queryFixedPointInstitutionsByName(String.valueOf(loadedCount), 
					"10", searchInput.getText().toString().trim());
		}
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (AccidentFixedPointInstitution obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadConsumerDetails(int pageIndex) {
		List<MedicalConsumerDetails> objs = medicalService.queryConsumerDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalConsumerDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadPaymentDetails(int pageIndex) {
		List<MedicalPaymentDetails> objs = medicalService.queryPayments(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalPaymentDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadPersonalAccountDetails(int pageIndex) {
		List<MedicalPersonalAccountInfoDetails> objs = medicalService.queryPersonDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (MedicalPersonalAccountInfoDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	// Single-record loader: one parent and one child, or the empty view when the record or its
	// header is missing.
	private void loadPersonalInfo() {
		MedicalPersonalAccountInfo obj = medicalService.queryPersonInfo(
				AppKeys.userId);
		
		if (obj == null || obj.getHeader() == null) {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		} else {
			Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
			dataList.add(header);
			
			appendRecord(obj);
			contentList.setShowWay(contentList.typeTwo);
		}
	}
	
	// Reads the one stored record for the user and the exact SI sub-type, even where the
	// dictionary is shared with other sub-types.
	private void loadInsuranceBasic() {
		InsuranceBasic obj = insuranceService.queryInsuranceBasic(
				AppKeys.userId, type);
		
		if (obj == null || obj.getHeader() == null) {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		} else {
			Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
			dataList.add(header);
			
			appendRecord(obj);
			contentList.setShowWay(contentList.typeTwoVertical);
		}
	}
	
	// Paged like the other list loaders. It shows with typeTwo, as archives, medical personal info
	// and accident treatments do.
	private void loadEndowmentTreatments(int pageIndex) {
		List<EndowmentTreatmentDeta> objs = endowmentService.queryTreatmentDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (EndowmentTreatmentDeta obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwo);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadEndowmentAccount() {
		EndowmentStatementOfAccount obj = endowmentService.queryStatementOfAccount(
				AppKeys.userId);
		
		// Only a null statement counts as empty here, unlike the other single-record loaders,
		// which also require a header. This is the only loader that uses typeThree.
		if (obj == null) {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		} else {
			Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
			dataList.add(header);
			
			appendRecord(obj);
			contentList.setShowWay(contentList.typeThree);
		}
	}
	
	private void loadAccidentTreatments(int pageIndex) {
		List<AccidentTreatmentDetails> objs = accidentService.queryTreatmentDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (AccidentTreatmentDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwo);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadUnemploymentTreatments(int pageIndex) {
		List<UnemploymentTreatmentDetails> objs = unemploymentService.queryTreatmentDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (UnemploymentTreatmentDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadUnemploymentPayments(int pageIndex) {
		List<UnemploymentPaymentDetails> objs = unemploymentService.queryPaymentDetails(
				AppKeys.userId, String.valueOf(loadedCount), "10");
		
		if (objs != null && objs.size() != 0 || pageIndex != 1) {
			loadedCount += objs.size();
			
			for (UnemploymentPaymentDetails obj : objs) {
				Map<String, Object> header = JsonUtils.fromJson(obj.getHeader(), HashMap.class);
				dataList.add(header);
				
				appendRecord(obj);
			}
			
			contentList.setShowWay(contentList.typeTwoVertical);
			
		// 首页无数据
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshGrid.setVisibility(View.GONE);
		}
	}

	
	// Builds the child map shown under a record's header. CommonUtils.toFieldMap gives the
	// record's fields by name, and mapDictFields keeps only those listed in dictList, keyed by
	// display name. A null record adds no child.
	private void appendRecord(Object obj) {
		if (obj != null) {
			LinkedHashMap<String, Object> record = new LinkedHashMap<String, Object>();
	
			Map<String, Object> fieldMap = CommonUtils.toFieldMap(obj);
			mapDictFields(dictList, fieldMap, record);
			
			childDataList.add(record);
		}
	}
	
	// For each dictionary entry, in list order, stores the source field named by dictvalue under
	// the display name dictname. With entries (A, x) and (B, y) and source {x=1}, the target
	// becomes {A=1, B=null}, because a missing field maps to null. A repeated dictname keeps its
	// first position in a LinkedHashMap but takes the later value. dictList must be non-null,
	// which initLists ensures.
	private void mapDictFields(List<Dict> dictList, Map<String, Object> source, Map<String, Object> target) {
		String key;
		Dict dict;
		for (int i = 0; i < dictList.size(); i++) {
			dict = dictList.get(i);
			key = dict.getDictname();
			target.put(key, source.get(dict.getDictvalue()));
		}
	}
	
	// Keyboards are hidden before any button action runs.
	public void onClick(View v) {
		hideKeyboards();
		
		switch (v.getId()) {
			case R.id.btn_archives_search_Button:
				// Resets paging for a new archives query. The list is cleared only if
				// searchArchives accepts the input, so a rejected search keeps the old results on
				// screen.
				pageIndex = 1;
				loadedCount = 0;
				searchArchives();
				break;
			case R.id.imgvi_news_back:
				finish();
				break;
			case R.id.btn_business_update_button:
				// Confirming stores isTips "1" and accessNetworkOrLocal "0", then starts the sync.
				// Cancelling changes nothing. This class makes the button visible only after
				// dataVersion has been read.
				CommonUtils.ConfirmListener listener = new CommonUtils.ConfirmListener(){
					public void onResult(boolean ok) {
						if (ok == true) {
							dataVersion.setIsTips("1");
							dataVersion.setAccessNetworkOrLocal("0");
							versionService.saveDataVersion(dataVersion);
							
							syncLocalData();
						}
					}
				};
				CommonUtils.showTwoButtonDialog(this, "友情提示", "您确定下载【" + title + "】数据到本地？", listener);
				break;
			case R.id.imgvi_search_close_icon:
				// Clearing the text fires onTextChanged, which hides this icon again; the list is
				// not reloaded.
				searchInput.setText("");
				break;
			case R.id.btn_search_Button:
				searchByKeyword();
				break;
		}
	}
	
	// Archives search criteria, read by loadArchives and showArchivesSearch. Only academy starts
	// as an empty string; the other two stay null until the first valid search.
	String graduationYear, userName, academy = "";
	// Checks the inputs in order (year, name, academy) and shows a toast only for the first empty
	// one. When all three are filled, it stores the trimmed values, clears the FoldingLayout and
	// runs the local branch of loadData, which queries archives with them.
	private void searchArchives() {
		if (graduationYearInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().showTextResource(R.string.archives_search_year, this);
		} else if (userNameInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().showTextResource(R.string.archives_search_username, this);
		}  else if (academyInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().showTextResource(R.string.archives_search_academy, this);
		} else {
			graduationYear = graduationYearInput.getText().toString().trim();
			userName = userNameInput.getText().toString().trim();
			academy = academyInput.getText().toString().trim();
			contentList.clearData();
			loadData(false, pageIndex, 10, false);
		}
	}
	
	// Starts a fresh keyword search at page 1. searching is true only for non-blank text, and the
	// network path runs. For catalog types that path is checkVersionAndLoad, which reads locally
	// with the keyword when the copy is current and otherwise searches remotely without starting a
	// sync.
	private void searchByKeyword() {
		resetPaging();
		
		if (searchInput.getText().toString().trim().length() > 0) {
			searching = true;
		} else {
			searching = false;
		}
		
		loadData(true, pageIndex, 10, true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshGridView view) {
		// After a 100 ms delay posted to the grid, a header pull moves pageIndex on by one (1
		// becomes 2) and fetches that page from the network with refresh false. Completion is
		// signalled once the load has been started, not when its data arrives.
		refreshGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = pageIndex + 1;
				loadData(true, pageIndex, 10, false);
				refreshGrid.onHeaderRefreshComplete();
            }
        }, 100);
	}
	
	// Resets both counters together, since local loaders page by loadedCount and remote ones by
	// pageIndex, and empties the FoldingLayout.
	private void resetPaging() {
		pageIndex = 1;
		loadedCount = 0;
		contentList.clearData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshGridView view) {
		refreshGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// A footer pull starts over: paging and the list are reset, and page 1 is fetched
            	// again with refresh true.
            	resetPaging();
				loadData(true, pageIndex, 10, true);
				refreshGrid.onFooterRefreshComplete();
            }
        }, 100);
	}
	
	// Request code 1 is the login screen opened by handler message 2. A successful login retries
	// the network load for the current page, cancelling closes this screen, and other result codes
	// do nothing.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					loadData(true, pageIndex, 10, true);
				} else if (resultCode == RESULT_CANCELED) {
					finish();
				}
				break;
		}
	}
	
	// 隐藏所有输入框的键盘
	private void hideKeyboards() {
		CommonUtils.hideSoftInput(this, searchInput);
    	CommonUtils.hideSoftInput(this, graduationYearInput);
    	CommonUtils.hideSoftInput(this, userNameInput);
    	CommonUtils.hideSoftInput(this, academyInput);
	}
	
	// Hides all four keyboards for touches that reach the activity, then keeps the default
	// handling.
	public boolean onTouchEvent(MotionEvent event) {
		// 隐藏键盘
		hideKeyboards();
		
		return super.onTouchEvent(event);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏键盘
		hideKeyboards();
		
		// Returning false leaves the touched view free to handle the event as usual.
		return false;
	}

	public void afterTextChanged(Editable s) {
		// Do nothing
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
	}

	// The close icon is visible exactly while the search field holds at least one character.
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 输入关键字，显示关闭按钮
		if (searchInput.getText().length() > 0) {
			closeIcon.setVisibility(View.VISIBLE);
		} else {
			closeIcon.setVisibility(View.GONE);
		}
	}

	// Each case shows or hides the soft keyboard for its own field as focus moves in or out.
	public void onFocusChange(View view, boolean isFocus) {
		switch (view.getId()) {
			case R.id.edit_archives_graduation_year:
				if (isFocus) {       			
					CommonUtils.showSoftInput(this, graduationYearInput);
				} else {				
					CommonUtils.hideSoftInput(this, graduationYearInput);
				}
				break;
			case R.id.edit_archives_username:
				if (isFocus) {       			
					CommonUtils.showSoftInput(this, userNameInput);
				} else {				
					CommonUtils.hideSoftInput(this, userNameInput);
				}
				break;
			case R.id.edit_archives_graduation_academy:
				if (isFocus) {       			
					CommonUtils.showSoftInput(this, academyInput);
				} else {				
					CommonUtils.hideSoftInput(this, academyInput);
				}
				break;
			// The search field also switches the frame background between the focused and normal
			// drawables.
			case R.id.edttxt_input_search_text:
				if (isFocus) {       			
					searchFrame.setBackgroundResource(R.drawable.input_focused);
					CommonUtils.showSoftInput(this, searchInput);
				} else {				
					searchFrame.setBackgroundResource(R.drawable.input_normal);
					CommonUtils.hideSoftInput(this, searchInput);
				}
				break;
		}
	}
	
	// 后台同步本地数据的任务
	public class VersionSyncTask extends BaseTask {
		
		/**
		 * The business type to sync; it is also passed to BaseTask as the task name.
		 */
		public String taskName;
		
		public VersionSyncTask(String name) {
			super(name);
			this.taskName = name;
		}
		
		@Override
		public void run() {
			// The result callback reads the activity's dataVersion field as it is when the result
			// arrives.
			MedicalDataSync.SyncCallback listener = new MedicalDataSync.SyncCallback() {

				@Override
				public void onResult(boolean succ) {
					if (succ == true) {
						// On success the synced version becomes beforeVersion and is saved, so the
						// next checkVersionAndLoad finds them equal and reads locally. The update
						// button is hidden on success and shown on failure, each only when it is
						// not already in that state.
						dataVersion.setBeforeVersion(dataVersion.getVersion());
						versionService.saveDataVersion(dataVersion);
						System.out.println("##" + taskName + "##executed OK!");
						if (updateButton != null && updateButton.isShown()) {
							updateButton.setVisibility(View.GONE);
						}
					} else if (updateButton != null && !updateButton.isShown()) {
						updateButton.setVisibility(View.VISIBLE);
					}
				}
			};
			
			// Every catalog type syncs through medicalService, the work-injury institutions
			// included, keyed by the task name.
			medicalService.fetchRecordCount(BusinessDetailedActivity.this, this.taskName, listener);
		}
		
	}

}
