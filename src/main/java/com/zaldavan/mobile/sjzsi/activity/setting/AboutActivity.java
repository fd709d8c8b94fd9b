/*
 * Shows a fixed about screen. After the layout is set, it fills the header title, makes the back
 * arrow close the activity, and shows the version name returned by CommonUtils.getVersionName
 * after a fixed label.
 */
package com.zaldavan.mobile.sjzsi.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;

public class AboutActivity extends IsBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.txtvi_news_header)
	private TextView titleText;
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backButton;
	@ViewInject(id = R.id.txtvi_version)
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		setupViews();
	}

	/**
	 * Runs only after setContentView in onCreate, because every view field it touches has an id
	 * from that layout.
	 */
	private void setupViews() {
		backButton.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.about));
		String versionName = CommonUtils.getVersionName(this);
		versionText.setText("软件版本   " + versionName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			this.finish();
			break;

		}
	}
}
