/*
 * A login screen. onClick checks the ID number with ValidateUtils and checks that the password is
 * not empty. It then passes the upper-cased ID and the password to LoginService along with
 * loginHandler. On message 1 the handler stamps the login time and tells every live IsBaseActivity
 * that the login state has changed. It then finishes with RESULT_OK; any other message is ignored
 * here.
 */
package com.zaldavan.mobile.sjzsi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.BaseActivity;
import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.ValidateUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.service.LoginService;

import java.util.ArrayList;

/**
 * Logs a person in with the ID number and the password. Answers RESULT_OK once logged in, and
 * RESULT_CANCELED when left with back.
 */
public class LoginActivity extends IsBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.txtvi_news_header)
	private TextView headerText;
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backImage;
	@ViewInject(id = R.id.edttxt_login_usercode)
	private EditText usercodeInput;
	@ViewInject(id = R.id.edttxt_login_password)
	private EditText passwordInput;
	@ViewInject(id = R.id.btn_login)
	private Button loginButton;

	/** LoginService answers 1 once logged in, 0 after it has shown why not. */
	private final Handler loginHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any other value leaves the screen open for another try.
			if (msg.what == 1) {
				AppKeys.loginTime = CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm");
				// Whichever screen asked for the login, the tabs redraw their login state.
				for (BaseActivity activity : new ArrayList<BaseActivity>(activities.values())) {
					// The loop walks a copy, so screens added to or removed from the map during a
					// callback do not disturb it.
					if (activity instanceof IsBaseActivity) {
						((IsBaseActivity) activity).onLoginStateChanged(null);
					}
				}
				// Set before finish so that the calling screen receives it.
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		headerText.setText(R.string.login_title);
		backImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back image and the login button have this listener, so anything else is the
		// login button.
		if (view == backImage) {
			finish();
			return;
		}
		// The ID number is trimmed, while the password is taken exactly as typed, spaces included.
		String usercode = usercodeInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (!ValidateUtils.isValidIdCard(usercode)) {
			ToastManager.getInstance().showText(this, getString(R.string.loginactivity_login_usercodenoterror));
		} else if (password.length() == 0) {
			ToastManager.getInstance().showText(this, getString(R.string.loginactivity_login_passwordnotnull));
		} else {
			// Sent upper-cased, so a lowercase letter typed in the ID number reaches LoginService
			// as a capital.
			new LoginService(this).login(this, true, usercode.toUpperCase(), password, loginHandler);
		}
	}
}
