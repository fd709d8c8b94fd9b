/*
 * Lets a logged-in user view and change their mobile number and address. Without a user id the
 * screen goes straight to the login screen. Otherwise it loads the person's info through
 * loadHandler and fills both fields from the stored record. Committing sends the trimmed values
 * through loginHandler, which closes the screen on success or sends the user to log in. After a
 * successful login the screen either resubmits or reloads depending on commitPending, and a
 * cancelled login closes it.
 */
package com.zaldavan.mobile.sjzsi.activity.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.service.PersonInfoManager;
import com.zaldavan.mobile.sjzsi.service.PersonInfoService;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.Users;

/**
 * 个人信息：修改联系方式
 * 
 */
@SuppressLint("HandlerLeak")
public class PersonalContactInfoActivity extends IsBaseActivity implements View.OnClickListener, View.OnTouchListener {

	@ViewInject(id = R.id.txtvi_news_header) private TextView headerText;
	@ViewInject(id = R.id.imgvi_news_back) private ImageView backImage;
	@ViewInject(id = R.id.linla_personal_contact) private ScrollView scrollView;
	@ViewInject(id = R.id.linla_personal_contact_info_not_connected) private View notConnectedView;
	@ViewInject(id = R.id.txtvi_personal_contact_info_mobile_value_text) private EditText mobileEdit;
	@ViewInject(id = R.id.txtvi_personal_contact_info_address_value_text) private EditText addressEdit;
	@ViewInject(id = R.id.btn_personal_contact_info_commit) private Button commitButton;
	
	private PersonInfoManager userInfoService = new PersonInfoManager(this);
	private PersonInfoService contactInfoService = new PersonInfoService(this);
	
	/**
	 * Loaded in onCreate before either handler can run, since both handlers show it.
	 */
	private String loginErrorMessage = "";
	
	/**
	 * Set on commit and never cleared in this class, so after one commit every later successful
	 * login resubmits instead of reloading.
	 */
	private boolean commitPending = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_contact_info_activity);
		loginErrorMessage = getResources().getString(R.string.not_logged_in_error);
		
		// A null or blank id skips initView, so listeners and loading only start once login
		// returns RESULT_OK.
		if (AppKeys.userId == null || AppKeys.userId.trim().length() == 0) {
			
			loginHandler.sendEmptyMessage(2);
		} else	{
			initView();
		}
	}
	
	/**
	 * 初始化各个控件
	 * 
	 */
	private void initView() {
		
		headerText.setText(getResources().getString(R.string.personal_contact_info));
		backImage.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		notConnectedView.setOnClickListener(this);
		
		// 显示键盘
		CommonUtils.showKeyboardDelayed(this, mobileEdit);
		
		// Results arrive in loadHandler as message 0, 1 or 2.
		userInfoService.fetchPersonInfo(this, true, AppKeys.userId, AppKeys.accessToken, loadHandler);
	}
	
	/*
	 * 数据获取、填充回调
	 */
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Messages 0 and 1 are handled alike and both read the stored record. Message 2 shows
			// the not-logged-in text and starts login with request code 1, which onActivityResult
			// handles.
			case 0:

				showContactInfo();
				break;

			case 1:
				
				showContactInfo();
				break;
				
			case 2:
				
				ToastManager.getInstance().showText(PersonalContactInfoActivity.this, loginErrorMessage);
				
				Intent loginIntent = new Intent(PersonalContactInfoActivity.this, LoginActivity.class);
				startActivityForResult(loginIntent, 1);
				break;
				
			default:
				break;
			}
		}
	};
	
	private void showContactInfo() {
		
		// Reads the locally stored record for the current id rather than the message payload; if
		// none is found, the fields and the scroll view are left unchanged.
		Users user = userInfoService.queryPersonInfo(AppKeys.userId);
		if (user != null) {
			
			if (!scrollView.isShown()) {
				
				scrollView.setVisibility(View.VISIBLE);
			}
			
			// Null values become empty text so a field never keeps an earlier value.
			if (user.getMobile() != null) {
				
				mobileEdit.setText(user.getMobile());
			} else {
				
				mobileEdit.setText("");
			}
			
			if (user.getAddress() != null) {
				
				addressEdit.setText(user.getAddress());
			} else {
				
				addressEdit.setText("");
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		
		// Runs before every click, including back.
		hideKeyboard();
		
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			
			finish();
			break;
		case R.id.btn_personal_contact_info_commit:
			
			commitPending = true;
			submitContactInfo();
			break;
		case R.id.linla_personal_contact_info_not_connected:
			
			// Tapping the not-connected view hides it and repeats the load.
			notConnectedView.setVisibility(View.GONE);
			userInfoService.fetchPersonInfo(this, true, AppKeys.userId, AppKeys.accessToken, loadHandler);
			break;
		default:
			break;
		}
	}

	/*
	 * LXFS修改提交
	 */
	private void submitContactInfo() {

		// Both values are trimmed but not checked, so empty strings are sent as they are.
		String address = addressEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();

		contactInfoService.updatePersonInfo(this, AppKeys.userId, AppKeys.accessToken, address, mobile, loginHandler);
	}

	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 1 means the update went through and closes the screen. Message 2 starts
			// login, and afterwards onActivityResult resubmits because commitPending is set.
			switch (msg.what) {
			case 1:

				finish();
				break;

			case 2:

				ToastManager.getInstance().showText(PersonalContactInfoActivity.this, loginErrorMessage);
				
				Intent loginIntent = new Intent(PersonalContactInfoActivity.this, LoginActivity.class);
				startActivityForResult(loginIntent, 1);
				break;
			default:
				break;
			}
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		
		hideKeyboard();
		
		return super.onTouchEvent(event);
	}
	
	private void hideKeyboard() {
		
		try {
			
			CommonUtils.hideKeyboard(this);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		hideKeyboard();
		
		// Returning false lets the touched view keep handling the event.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 1:

			// With RESULT_OK and a pending commit, the same fields are resubmitted; otherwise
			// initView runs in full, wiring listeners and loading data. Any result code other than
			// OK or CANCELED leaves the screen as it is.
			if (resultCode == Activity.RESULT_OK) {
				
				if (commitPending) {
					submitContactInfo();					
				} else {
					
					initView();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}

			break;

		default:
			break;
		}
	}
}
