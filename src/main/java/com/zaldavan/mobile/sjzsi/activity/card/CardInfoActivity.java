/*
 * Runs the social security card loss report: check login, load the person's profile, show a
 * prefilled form, then confirm and re-check a password before reporting. Without a token, onCreate
 * routes to LoginActivity with request code 1, and a RESULT_OK return starts loading. showCardInfo
 * requests the profile with loadHandler, whose message 1 builds the form. Submit checks three
 * fields, asks for confirmation and opens a password dialog; the login result reaches lossHandler,
 * which sends the report from the current form values. The EditText fields are assigned only in
 * fillForm.
 */
package com.zaldavan.mobile.sjzsi.activity.card;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.Users;
import com.zaldavan.mobile.sjzsi.service.InterimLossReporter;
import com.zaldavan.mobile.sjzsi.service.LoginService;
import com.zaldavan.mobile.sjzsi.service.PersonInfoManager;

import java.lang.reflect.Field;

/**
 * 
 *  社保卡挂失界面
 */
@SuppressLint("HandlerLeak")
public class CardInfoActivity extends IsBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.txtvi_news_header)
	private TextView headerText;

	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backImage;

	/** 内容主体 */
	@ViewInject(id = R.id.scrvi_card_info_content)
	private ScrollView contentScroll;

	private LinearLayout contentLayout;

	@ViewInject(id = R.id.linla_card_info_loading)
	private View loadingView;

	@ViewInject(id = R.id.linla_card_info_not_connected)
	private View notConnectedView;

	@ViewInject(id = R.id.linla_card_info_not_content)
	private View emptyView;

	/** 请求 */
	private PersonInfoManager cardInfoRequest = new PersonInfoManager(this);

	private InterimLossReporter lossRequest = new InterimLossReporter(this);

	private LoginService passwordRequest = new LoginService(this);

	/** 标题 */
	private String titleValue = "";

	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_info_activity);

		// 获取标题
		readTitle();
		// 开始获取数据
		// 判断是否已登陆
		if ((AppKeys.accessToken == null)
				|| (AppKeys.accessToken.trim().length() == 0)) {
			// A null or blank token counts as logged out; the message ends in showLoginPrompt, and
			// the header and back listener stay unset until showCardInfo runs.
			loadHandler.sendEmptyMessage(2);
		} else {
			showCardInfo();
		}
	}

	/**
	 * 标题
	 */
	private void readTitle() {
		// The launching intent must carry a "title" extra, since a missing one gives null and
		// replace throws; every "|" is removed, so "Card|Loss" becomes "CardLoss".
		titleValue = getIntent().getStringExtra("title").replace("|", "");
	}

	/**
	 * 加载
	 */
	private void showCardInfo() {

		headerText.setText(titleValue);
		backImage.setOnClickListener(this);
		notConnectedView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		// 重新加载
		notConnectedView.setOnClickListener(this);
		loadingView.setVisibility(View.VISIBLE);

		// A fresh container replaces whatever the scroll view held, so a retry through the
		// no-network view or a return from login does not stack a second form.
		contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentScroll.removeAllViews();
		contentScroll.addView(contentLayout);

		// 请求数据
		cardInfoRequest.fetchPersonInfo(this, false, AppKeys.userId,
				AppKeys.accessToken, loadHandler);
	}

	/**
	 * Profile request results: what 1 hides the loading view and builds the form, what 2 opens the
	 * login prompt, and other codes are ignored.
	 */
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 请求成功
				onInfoLoaded();
				break;
			case 2:// 未登陆
				showLoginPrompt();
				break;
			default:
				break;
			}
		}
	};

	private Handler lossHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 当密码验证成功时进行挂失
				// Reads the form when the message arrives, trims each value and passes agent ID,
				// token, card number, agent name, phone and company in that order, with no
				// callback, so no result is shown here.
				lossRequest.reportInterimLoss(CardInfoActivity.this,
						agentIdEdit.getText().toString().trim(),
						AppKeys.accessToken, cardNumberEdit.getText().toString()
								.trim(), agentNameEdit.getText().toString()
								.trim(), agentPhoneEdit.getText().toString()
								.trim(), agentCompanyEdit.getText().toString()
								.trim(), null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下载成功时执行
	 */
	private void onInfoLoaded() {
		loadingView.setVisibility(View.GONE);
		fillForm();
	}

	EditText cardNumberEdit;// 卡号

	EditText agentNameEdit;// 经办人
	EditText agentIdEdit;// 经办人身份证号
	EditText agentCompanyEdit;// 经办单位
	EditText agentPhoneEdit;// 经办电话

	Button submitButton;// 确定按钮

	/**
	 * 填充表单
	 */
	private void fillForm() {
		// 获取用户信息
		Users user = cardInfoRequest.queryPersonInfo(AppKeys.userId);
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// The profile is read back by userId after the fetch; card number, name and ID number are
		// each prefilled only when the user and that value are non-null, while company and phone
		// start empty.
		View view = inflater.inflate(R.layout.interim_loss_way_layout, null);
		cardNumberEdit = (EditText) findChildView(view,
				R.id.editvi_imterim_loss_way_layout_cardnumber);
		if ((user != null) && (user.getCardnumber() != null)) {
			cardNumberEdit.setText(user.getCardnumber());
		}
		agentNameEdit = (EditText) findChildView(view,
				R.id.editvi_imterim_loss_way_layout_agentname);
		if ((user != null) && (user.getFactname() != null)) {
			agentNameEdit.setText(user.getFactname());
		}
		agentIdEdit = (EditText) findChildView(view,
				R.id.editvi_imterim_loss_way_layout_agentid);
		if ((user != null) && (user.getIdcardno() != null)) {
			agentIdEdit.setText(user.getIdcardno());
		}
		agentCompanyEdit = (EditText) findChildView(view,
				R.id.editvi_imterim_loss_way_layout_agentcompany);
		agentPhoneEdit = (EditText) findChildView(view,
				R.id.editvi_imterim_loss_way_layout_agentphone);

		submitButton = (Button) findChildView(view,
				R.id.btn_interim_loss_way_button);
		submitButton.setOnClickListener(this);

		contentLayout.addView(view);
	}

	private View findChildView(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * 显示未登陆提示
	 */
	private void showLoginPrompt() {
		// Request code 1 links the login result to onActivityResult.
		ToastManager.getInstance().showText(this,
				getResources().getString(R.string.not_logged_in_error));
		// 进入 LoginActivity
		startActivityForResult(new Intent(this, LoginActivity.class), 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.linla_card_info_not_connected:// 没有网络
			showCardInfo();
			break;

		case R.id.imgvi_news_back:
			finish();
			break;

		// Checks run in the order card number, agent name, agent ID; the first blank one shows its
		// toast and stops the submit. Company and phone are not required.
		case R.id.btn_interim_loss_way_button:// 挂失

			// 判断卡号是否为空
			if (cardNumberEdit.getText().toString().trim().length() == 0) {
				ToastManager
						.getInstance()
						.showText(
								this,
								getResources().getString(R.string.imterim_loss_way_layout_cardnumbernotnull));
				break;
			}
			// 判断经办人姓名是否为空
			if (agentNameEdit.getText().toString().trim().length() == 0) {
				ToastManager
						.getInstance()
						.showText(
								this,
								getResources().getString(R.string.imterim_loss_way_layout_agentnamenotnull));
				break;
			}
			// 判断经办人身份证号是否为空
			if (agentIdEdit.getText().toString().trim().length() == 0) {
				ToastManager
						.getInstance()
						.showText(
								this,
								getResources().getString(R.string.imterim_loss_way_layout_agentidnotnull));
				break;
			}
			// Confirming opens the password dialog; declining leaves the form unchanged.
			CommonUtils.showTwoButtonDialog(CardInfoActivity.this, "挂失提示",
					"您确定要挂失社保卡吗？", new CommonUtils.ConfirmListener() {

						@Override
						public void onResult(boolean result) {
							if (result) {
								// 判断系统登录密码
								showPasswordDialog();
							}
						}
					});
			break;
		default:
			break;

		}

	}

	/**
	 * 
	 * Description: 输入系统登录密码对话框
	 */
	private void showPasswordDialog() {
		// The text password variation masks what is typed.
		final EditText passwordEdit = new EditText(this);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入系统登录密码");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(passwordEdit);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 判断登陆密码是否为空
				if ("".equals(passwordEdit.getText().toString().trim())) {
					// An empty password shows a toast and, through hideDialogState, keeps the
					// dialog on screen for another try.
					ToastManager.getInstance().showTextResource(
							R.string.loginactivity_login_passwordnotnull,
							CardInfoActivity.this);
					// 保持对话框不关闭
					hideDialogState(dialog);
				} else {
					// Restores the showing flag so this click closes the dialog, since an earlier
					// empty attempt may have cleared it.
					showDialogState(dialog);
					// The password is checked by logging in with the agent ID number as the
					// account, not AppKeys.userId. Success reaches lossHandler with what 1.
					passwordRequest.login(CardInfoActivity.this, true,
							agentIdEdit.getText().toString().trim(),
							passwordEdit.getText().toString().trim(),
							lossHandler);
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel restores the flag too; otherwise a dialog kept open by an empty attempt
				// could not be closed.
				showDialogState(dialog);
			}
		});

		// Not cancelable, so back cannot dismiss it; only the two buttons close it.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// RESULT_OK loads the card info, RESULT_CANCELED finishes this screen, and any other
			// result code leaves it as it is.
			if (resultCode == RESULT_OK) { // 登录成功
				showCardInfo();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 保持对话框不关闭
	 * 
	 * @param dialog
	 */
	private void hideDialogState(DialogInterface dialog) {
		// Sets mShowing, declared on the dialog's superclass, to false, so the dismiss Android
		// runs after a button click treats the dialog as already closed and leaves it visible. Any
		// reflection error is swallowed.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialog, false);
		} catch (Exception e) {
		}

	}

	/**
	 * 关闭当前对话框
	 * 
	 * @param dialog
	 */
	private void showDialogState(DialogInterface dialog) {
		// Sets mShowing back to true so the next dismiss closes the dialog; errors are ignored as
		// in hideDialogState.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，表示对话框已显示
			field.set(dialog, true);
		} catch (Exception e) {
		}
	}

}
