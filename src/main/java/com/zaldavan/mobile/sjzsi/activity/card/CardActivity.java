/*
 * Shows the card menu screen: an accordion built from the "card" asset JSON, plus a login banner
 * driven by the static AppKeys session values. onCreate inflates the layout and calls initialize,
 * which sets the title, hides the back image, wires the banner click, then fills the banner and
 * the accordion. One menu command starts LaborInspectionComplaintsActivity directly; the others
 * become messages to MainHandlerHolder.handler, skipped whenever that handler is null. The back
 * key opens the exit dialog, and its answer returns through onResult.
 */
package com.zaldavan.mobile.sjzsi.activity.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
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

@SuppressLint("HandlerLeak")
public class CardActivity extends IsBaseActivity implements View.OnClickListener, CommonUtils.ExitListener {
	
	@ViewInject(id = R.id.txtvi_news_header)
	
 	private TextView headerText;
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backImage;
	@ViewInject(id = R.id.listvi_card)
	private AccordionLayout accordionLayout ;
	
	@ViewInject(id = R.id.line_no_login_successful)
	private LinearLayout noLoginLayout;
	@ViewInject(id = R.id.line_login_successful)
	private LinearLayout loginSuccessLayout;
	
	@ViewInject(id = R.id.line_login_state_layout)
	private LinearLayout loginStateLayout;
	@ViewInject(id = R.id.txt_card_query_login_name)
	private TextView loginNameText;
	@ViewInject(id = R.id.txt_card_query_login_time)
	private TextView loginTimeText;

	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_activity);
		initialize();
	}
	
	
	/**
	 * 初始化
	 */
	private void initialize() {
		
		headerText.setText(R.string.mian_message_boards);//titile
		backImage.setVisibility(View.GONE);
		// The banner is clickable in both login states, but onClick acts only while logged out.
		loginStateLayout.setOnClickListener(CardActivity.this);
		//设置登陆状态
		showLoginState();
		
		//列表数据
		initData();
	}
	
	
	/**
	 *  设置登陆状态
	 */
	private void showLoginState() {
		// Every call also starts the dictionary and data-version syncs, including the call from
		// onLoginStateChanged, before the login views are set.
		loadConfigs();
		
		// An empty accessToken means logged out, so the banner offers login instead of showing
		// name, time and department.
		if(AppKeys.accessToken.length() == 0){//没有登录的token
			noLoginLayout.setVisibility(View.VISIBLE);
			loginSuccessLayout.setVisibility(View.GONE);
		}else{
			noLoginLayout.setVisibility(View.GONE);
			loginSuccessLayout.setVisibility(View.VISIBLE);
			loginNameText.setText(AppKeys.factName);
			// Login time and department share one line, separated by two tabs.
			loginTimeText.setText(AppKeys.loginTime + "\t\t"+AppKeys.loginDept );
		}
	
	}
	
	
	/**
	 * Parses the "card" asset as a TreeElements list; the two ResourceIds classes are handed to
	 * the layout for its drawable and color lookups.
	 */
	private void initData() {
		String json = AssetProperties.loadProperties("card", this);
		List<TreeElements> elements = JsonUtils.fromJsonList(json, TreeElements.class);
		accordionLayout.setData(elements, ResourceIds.DrawableIds.class, ResourceIds.ColorIds.class);
		accordionLayout.refresh();
		//初始化点击事件
		accordionLayout.clickListener = new AccordionLayout.OnElementClickListener() {

			@Override
			public void onSelect(TreeElements element) {
				//劳动检查投诉
				if(element.getCommand().equals("laodongjianchatousu")){
					
					Intent intent = new Intent(CardActivity.this,LaborInspectionComplaintsActivity.class); 
					startActivity(intent);
			
				}else if(element.getCommand().equals("xiugaigerenxinxi")){//修改个人信息
					if(MainHandlerHolder.handler !=null){
						MainHandlerHolder.handler.sendEmptyMessage(5000);
					}
					
				}else{//其他条目连同标题和标签发送给处理器
				
					// Every other command goes out as message what 4000 with a bundle holding the
					// title and, under "type", the command, so one handler case serves all
					// remaining entries.
					Bundle bundle = new Bundle();
					bundle.putString("title", element.getTitle());//标题
					bundle.putString("type", element.getCommand());//标签
					if(MainHandlerHolder.handler !=null){
						MainHandlerHolder.handler.sendMessage( MainHandlerHolder.handler.obtainMessage(4000, bundle));
					}
				}
				
				
			}
		};
	}
	
	private void loadConfigs(){
		loadDictionary();
		loadVersion();
	}
	
	/**
	 * Reads the stored dictmd5 value and hands it to fetchDictUpdate with a null callback, so no
	 * result is observed here; loadVersion does the same with version_md5 and DataVersionDao.
	 */
	private void loadDictionary(){
		GlobalConfigManager manager = new GlobalConfigManager(this);
		String dictMd5 = manager.getConfig("dictmd5");
		DictManager dictManager = new DictManager(this);
		dictManager.fetchDictUpdate(this, dictMd5, null);
	}
	
	private void loadVersion(){
		GlobalConfigManager manager = new GlobalConfigManager(this);
		String versionMd5 = manager.getConfig("version_md5");
		DataVersionDao dataVersionDao = new DataVersionDao(this);
		dataVersionDao.syncDataVersion(this, versionMd5, null);
	}
	
	
	/** 重写返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog with this activity as both context and listener; the method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils. showExitDialog(CardActivity.this, CardActivity.this);
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	
		case R.id.line_login_state_layout://登陆
			// A banner tap sends message 1000 only while logged out; when logged in it does
			// nothing.
			if(AppKeys.accessToken.length() == 0){//没有登录的token
				if(MainHandlerHolder.handler !=null){
					MainHandlerHolder.handler.sendEmptyMessage(1000);
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onLoginStateChanged(Bundle data) {
		// Re-reads AppKeys so the banner matches the new login state.
		showLoginState();
	}


	@Override
	public void onResult(boolean result) {
		// A confirmed exit stores empty strings for username, password and login_token; a declined
		// one keeps them.
		if(result) {
			GlobalConfigManager configManager = new GlobalConfigManager(this);
			configManager.saveConfig("username", "");
			configManager.saveConfig("password", "");
			configManager.saveConfig("login_token", "");
		}
	}
	

}
