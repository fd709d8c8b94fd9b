/*
 * Collects a feedback text and a contact entry and passes them to FeedbackManager, together with
 * AppKeys.userId, AppKeys.accessToken and the local handler. When there is no user id, onCreate
 * opens LoginActivity with request code 1 before the form is wired up. commitPending records
 * whether a later login round trip was started by a submit, so onActivityResult knows whether to
 * resend the feedback or finish the setup. Button clicks, touches on the scroll view and touches
 * on the screen all hide the soft keyboard for both edit fields.
 */
package com.zaldavan.mobile.sjzsi.activity.setting;

import android.annotation.SuppressLint;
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

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.service.FeedbackManager;

/**
 * 用户反馈
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends IsBaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	/** 顶部标题 **/
	@ViewInject(id = R.id.txtvi_news_header)
	private TextView titleText;
	/** 顶部返回按钮 **/
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backButton;
	/** 意见编辑框 **/
	@ViewInject(id = R.id.edttxt_feedback_content_editText)
	private EditText contentEdit;
	/** 联系方式编辑框 **/
	@ViewInject(id = R.id.edttxt_feedback_contact)
	private EditText contactEdit;
	/** 提交按钮 **/
	@ViewInject(id = R.id.btn_feedback_commit)
	private Button commitButton;
	/** 滚动视图 **/
	@ViewInject(id = R.id.scro_feedback_content_layout)
	private ScrollView contentScroll;
	FeedbackManager feedbackService = new FeedbackManager(this);
	/** 提示消息 **/
	private String loginErrorMessage = "";
	/**
	 * Set to true on every commit click and reset only in onCreate. It picks both the retry branch
	 * and the finish branch in onActivityResult.
	 */
	private boolean commitPending = false;
	/**
	 * Handles replies to the submitFeedback call. Message 1 shows a thanks toast and closes the
	 * screen. Message 2 shows loginErrorMessage and opens LoginActivity with the same request code
	 * 1. Because commitPending is already true at that point, a successful login resends the
	 * feedback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastManager.getInstance().showText(FeedbackActivity.this,
						"感谢您的反馈！");
				finish();
				break;
			case 2:
				ToastManager.getInstance().showText(FeedbackActivity.this,
						loginErrorMessage);
				Intent intent = new Intent(FeedbackActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 1);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		commitPending = false;
		// A null or blank id counts as logged out. setupViews then waits until the login returns
		// OK, so the listeners and loginErrorMessage stay unset until then.
		if (AppKeys.userId == null || AppKeys.userId.trim().length() == 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			setupViews();
		}
	}

	private void setupViews() {
		titleText.setText(R.string.feedback);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		contentScroll.setOnTouchListener(this);
		loginErrorMessage = getResources().getString(
				R.string.not_logged_in_error);
	}

	@Override
	public void onClick(View view) {
		hideKeyboard();
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			this.finish();
			break;
		case R.id.btn_feedback_commit:
			commitPending = true;
			submitFeedback();
			break;
		}
	}

	/**
	 * Checks the trimmed content first and the trimmed contact second, and shows a toast for the
	 * first blank one it finds. A call therefore shows at most one toast, and it sends only when
	 * both fields are filled.
	 */
	private void submitFeedback() {
		String content = contentEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		if (content.length() == 0) {
			ToastManager.getInstance().showText(this, "请填写意见内容！");
		} else if (contact.length() == 0) {
			ToastManager.getInstance().showText(this, "请填写联系方式！");
		} else {
			feedbackService.submitFeedback(this, AppKeys.userId, content, contact,
					AppKeys.accessToken, handler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// After a successful login, a pending submit is retried directly. Otherwise the
				// login came from onCreate and the form still has to be wired up.
				if (commitPending) {
					submitFeedback();
				} else {
					setupViews();
				}
			} else {
				// A cancelled login from onCreate closes the screen, because the form was never
				// set up. A cancelled login from a submit leaves the filled form open.
				if (!commitPending) {
					this.finish();
				}
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	private void hideKeyboard() {
		CommonUtils.hideSoftInput(this, contentEdit);
		CommonUtils.hideSoftInput(this, contactEdit);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		// Returns false so the ScrollView still receives the event and scrolls as usual.
		return false;
	}
}
