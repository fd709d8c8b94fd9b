/*
 * Runs the settings screen. It shows either a logged-in section with the user's name and account
 * or a not-logged-in entry, chosen from AppKeys.userId, and routes taps to help, about, feedback,
 * logout, update check and exit. Login and feedback are not opened here; they are requested from
 * the main screen by sending messages 1000 and 2000 to MainHandlerHolder.handler. Logout blanks
 * the stored login fields and AppKeys, then rebuilds the views; onLoginStateChanged also rebuilds
 * them. The back key and the exit row both open the exit dialog, whose answer arrives in onResult.
 */
package com.zaldavan.mobile.sjzsi.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.module.app.UpdateChecker;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.common.MainHandlerHolder;
import com.zaldavan.mobile.sjzsi.common.StoragePaths;
import com.zaldavan.mobile.sjzsi.service.GlobalConfigManager;

/** 设置界面 **/
public class SettingActivity extends IsBaseActivity implements View.OnClickListener,
		CommonUtils.ExitListener {
	/** 顶部标题 **/
	@ViewInject(id = R.id.txtvi_news_header)
	private TextView titleText;
	/** 顶部返回按钮 **/
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backButton;
	/** 登录成功布局 **/
	@ViewInject(id = R.id.line_loging_successful_layout)
	private LinearLayout loggedInLayout;
	@ViewInject(id = R.id.txtvi_setting_username)
	private TextView usernameText;
	@ViewInject(id = R.id.textvi_settings_account)
	private TextView accountText;
	@ViewInject(id = R.id.btn_log_out)
	private Button logoutButton;
	@ViewInject(id = R.id.line_not_logged_in_layout)
	private LinearLayout notLoggedInLayout;

	@ViewInject(id = R.id.line_settings_feedback_layout)
	private LinearLayout feedbackLayout;
	@ViewInject(id = R.id.line_check_the_update_layout)
	private LinearLayout updateLayout;
	@ViewInject(id = R.id.textvi_settings_versionName)
	private TextView versionText;
	@ViewInject(id = R.id.line_settings_exit_app_layout)
	private LinearLayout exitLayout;
	@ViewInject(id = R.id.line_settings_help_layout)
	private LinearLayout helpLayout;
	@ViewInject(id = R.id.line_settings_about_layout)
	private LinearLayout aboutLayout;
	/**
	 * Created when the field is initialised. The logout confirmation uses it to blank the stored
	 * keys, while onResult builds its own instance.
	 */
	GlobalConfigManager preferenceStore = new GlobalConfigManager(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		setupViews();
	}

	/**
	 * Also rerun after logout and from onLoginStateChanged, so the login section is redrawn for the current
	 * AppKeys values.
	 */
	private void setupViews() {
		titleText.setText(getResources().getString(R.string.settings_title));
		// The header back arrow stays hidden because onKeyDown handles the back key by showing the
		// exit dialog.
		backButton.setVisibility(View.GONE);
		exitLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		notLoggedInLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLoginState();
		String versionName = CommonUtils.getVersionName(this);
		versionText.setText("当前版本为：V" + versionName);
	}

	/**
	 * Each call leaves exactly one of the two login layouts visible. Repeated calls from
	 * setupViews simply redraw the section for the current AppKeys values.
	 */
	private void updateLoginState() {
		// userId must not be null here. An empty string means logged out.
		if (AppKeys.userId.length() == 0) {
			notLoggedInLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
		} else {
			loggedInLayout.setVisibility(View.VISIBLE);
			notLoggedInLayout.setVisibility(View.GONE);
			usernameText.setText(AppKeys.factName);
			accountText.setText(AppKeys.userId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.line_settings_exit_app_layout:
			CommonUtils.showExitDialog(this, this);
			break;
		case R.id.btn_log_out:
			// Acts only when the user confirms. It blanks five stored keys, including desk and
			// factname, which onResult leaves alone. It then clears AppKeys and redraws through
			// setupViews.
			CommonUtils.ConfirmListener listener = new CommonUtils.ConfirmListener() {
				@Override
				public void onResult(boolean confirm) {
					if (confirm) {
						preferenceStore.saveConfig("username", "");
						preferenceStore.saveConfig("password", "");
						preferenceStore.saveConfig("login_token", "");
						preferenceStore.saveConfig("desk", "");
						preferenceStore.saveConfig("factname", "");
						AppKeys.clear();
						setupViews();
					}
				}
			};
			CommonUtils.showTwoButtonDialog(this, "温馨提示", getResources()
					.getString(R.string.settings_exit_tips), listener);
			break;
		case R.id.line_not_logged_in_layout:
			// When no main handler is registered, the null check skips the request and the tap
			// does nothing. The feedback row below follows the same rule.
			if (MainHandlerHolder.handler != null) {
				MainHandlerHolder.handler
						.sendEmptyMessage(1000);
			}
			break;
		case R.id.line_settings_help_layout:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.line_settings_feedback_layout:
			if (MainHandlerHolder.handler != null) {
				MainHandlerHolder.handler
						.sendEmptyMessage(2000);
			}
			break;
		case R.id.line_check_the_update_layout:
			// Builds a checker from the launcher icon, a fixed server base and request path, the
			// app update directory and the app name. It then calls checkUpdate with a null
			// argument.
			UpdateChecker checker = new UpdateChecker(this,
					R.drawable.ic_launcher, true, "http://203.0.113.10:7001/SIAPPServer/",
					"getPubBiData.do", StoragePaths.appUpdateDir,
					getResources().getString(R.string.app_name));
			checker.checkUpdate(null);
			break;
		case R.id.line_settings_about_layout:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens the exit dialog. super.onKeyDown is not called for any key, and
		// every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showExitDialog(this, this);
		}
		return false;
	}

	@Override
	public void onLoginStateChanged(Bundle extras) {
		setupViews();
	}

	@Override
	public void onResult(boolean exit) {
		if (exit) {
			GlobalConfigManager preferenceStore = new GlobalConfigManager(this);
			preferenceStore.saveConfig("username", "");
			preferenceStore.saveConfig("password", "");
			preferenceStore.saveConfig("login_token", "");
		}
	}
}
