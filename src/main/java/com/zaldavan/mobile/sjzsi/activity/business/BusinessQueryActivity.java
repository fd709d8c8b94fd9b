/*
 * Shows the business menu page: a login banner at the top and, below it, an accordion of business
 * items read as JSON from the bundled "business" asset. The login state comes from the static
 * AppKeys fields. Each time the banner is redrawn, the dictionary and data-version requests are
 * sent again with the digests kept in GlobalConfigManager. Choosing an item opens the
 * title-qualification year list or the card-progress search, or posts message 3000 with a
 * title/type bundle to the shared main handler; tapping the banner while logged out posts message
 * 1000 there instead.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.task.DataSyncTask;
import com.zaldavan.mobile.jar.io.AssetProperties;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.TreeElements;
import com.zaldavan.mobile.jar.ui.AccordionLayout;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.ResourceIds;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.common.MainHandlerHolder;
import com.zaldavan.mobile.sjzsi.service.DataVersionDao;
import com.zaldavan.mobile.sjzsi.service.DictManager;
import com.zaldavan.mobile.sjzsi.service.GlobalConfigManager;

import java.util.List;

public class BusinessQueryActivity extends IsBaseActivity implements View.OnClickListener, CommonUtils.ExitListener {

    @ViewInject(value = R.id.txtvi_news_header)
    private TextView headerText;
    @ViewInject(value = R.id.imgvi_news_back)
    private ImageView backImage;

    @ViewInject(value = R.id.listvi_business)
    private AccordionLayout accordionLayout;

    @ViewInject(value = R.id.line_no_login_successful)
    private LinearLayout noLoginLayout;
    @ViewInject(value = R.id.line_login_successful)
    private LinearLayout loginSuccessLayout;
    @ViewInject(value = R.id.line_login_state_layout)
    private LinearLayout loginStateLayout;
    @ViewInject(value = R.id.txt_business_query_login_name)
    private TextView loginNameText;
    @ViewInject(value = R.id.txt_business_query_login_time)
    private TextView loginTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, which reads and changes the view fields.
        setContentView(R.layout.business_query_activity);
        initView();
    }

    /**
     * Every call re-requests the dictionary and version data before redrawing. An empty accessToken
     * counts as logged out. accessToken must not be null, since length() is called on it.
     */
    private void refreshLoginState() {
        loadRemoteData();// 更新数据
        if (AppKeys.accessToken.length() == 0) { // 未登录
            noLoginLayout.setVisibility(View.VISIBLE);
            loginSuccessLayout.setVisibility(View.GONE);
        } else { // 已登录
            noLoginLayout.setVisibility(View.GONE);
            loginSuccessLayout.setVisibility(View.VISIBLE);
            loginNameText.setText(AppKeys.factName);
            // Login time and department share one line, separated by two tab characters.
            loginTimeText.setText(AppKeys.loginTime + "\t\t"
                    + AppKeys.loginDept);
        }
    }

    private void loadRemoteData(){
    	// 请求数据字典和字典的md5
		fetchDictionary();
		// 请求系统数据版本和版本的md5
		fetchVersion();
    }
    
    /**
	 * 获取数据字典
	 */
	private void fetchDictionary() {
		// The digest saved under "dictmd5" goes to the dictionary request together with this
		// activity and a null last argument.
		GlobalConfigManager globalConfigManager = new GlobalConfigManager(this);
		String md5 = globalConfigManager.getConfig("dictmd5");
		DictManager dictService = new DictManager(this);
		dictService.fetchDictUpdate(this, md5, null);
	}

	/**
	 * 获取系统版本
	 */
	private void fetchVersion() {
		GlobalConfigManager globalConfigManager = new GlobalConfigManager(this);
		// This follows the same pattern as fetchDictionary, but uses the digest saved under
		// "version_md5" and the version DAO.
		String md5 = globalConfigManager.getConfig("version_md5");
		DataVersionDao dataVersionDao = new DataVersionDao(this);
		dataVersionDao.syncDataVersion(this, md5, null);
	}

    /**
     * 初始化页面
     */
    private void initView() {
        // This runs first, so the banner is drawn and both data requests go out before the list is
        // built.
        refreshLoginState();
        loginStateLayout.setOnClickListener(this);

        headerText.setText(R.string.mian_business_handling);
        backImage.setVisibility(View.GONE);
        
        initBusinessList();
        // The sync task runs on a plain new thread, apart from the UI thread, and a new one is
        // started each time the activity is created.
        new Thread(new DataSyncTask()).start();
    }

    /**
     * 初始化业务列表
     * */
    private void initBusinessList() {
        // The accordion content is the JSON text of the "business" asset, turned into a list of
        // TreeElements. setData also receives the drawable and colour id classes, and refresh
        // draws the result.
        String json = AssetProperties.loadProperties("business", this);
        List<TreeElements> list = JsonUtils.fromJsonList(json, TreeElements.class);
        accordionLayout.setData(list, ResourceIds.DrawableIds.class, ResourceIds.ColorIds.class);
        accordionLayout.refresh();
        accordionLayout.clickListener = new AccordionLayout.OnElementClickListener() {
            @Override
            public void onSelect(TreeElements element) {
            	Bundle bundle = new Bundle();
				bundle.putString("title", element.getTitle());
				bundle.putString("type", element.getCommand());
				// Commands are compared ignoring case, so "ZhiCheng" also opens the year list. A
				// null command would throw here. Both screens opened here read "title" from the
				// extras.
				if (element.getCommand().equalsIgnoreCase("zhicheng")) {
					Intent intent = new Intent(BusinessQueryActivity.this, TitleQualifiedListYearActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (element.getCommand().equalsIgnoreCase("zhikajindu")) {
					Intent intent = new Intent(BusinessQueryActivity.this, MakeCardProgressActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Any other command is forwarded as message 3000 carrying the bundle. If no
					// main handler is registered, the selection is dropped.
					if (MainHandlerHolder.handler != null)
						MainHandlerHolder.handler.sendMessage(MainHandlerHolder.handler.obtainMessage(3000, bundle));
				}
            }
        };
    }

    /**
     * Back opens the exit confirmation with this activity as its listener. The method returns
     * false for every key and does not pass keys to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 退出 */
        if (keyCode == KeyEvent.KEYCODE_BACK)
            CommonUtils.showExitDialog(BusinessQueryActivity.this, this);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.line_login_state_layout: // 登录
            // Only a tap while logged out does something: message 1000 goes to the main handler if
            // one exists. Taps while logged in fall through to the break.
            if (AppKeys.accessToken.length() == 0)
                if (MainHandlerHolder.handler != null)
                    MainHandlerHolder.handler.sendEmptyMessage(1000);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoginStateChanged(Bundle bundle) {
        // A login change redraws the banner and also sends both data requests again.
        refreshLoginState();
    }

    @Override
    public void onResult(boolean result) {
        // When the callback reports true, the stored username, password and login token are
        // overwritten with empty strings.
        if (result) {
            GlobalConfigManager globalConfigManager = new GlobalConfigManager(this);
            globalConfigManager.saveConfig("username", "");
            globalConfigManager.saveConfig("password", "");
            globalConfigManager.saveConfig("login_token", "");
        }
    }
}
