/*
 * Shows a static help screen. Its only behaviour is setting the header title and letting the back
 * arrow finish the activity.
 */
package com.zaldavan.mobile.sjzsi.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;

/**
 * 帮助
 */
public class HelpActivity extends IsBaseActivity implements View.OnClickListener {

	/** 顶部标题 **/
	@ViewInject(id = R.id.txtvi_news_header)
	private TextView titleText;
	/** 顶部返回按钮 **/
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		setupViews();
	}

	private void setupViews() {
		titleText.setText(getResources().getString(R.string.settings_help));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The back arrow is the only view registered with this listener, so any other id falls
		// through with no effect.
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			this.finish();
			break;

		}
	}
}
