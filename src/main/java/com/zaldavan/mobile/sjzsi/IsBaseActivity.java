package com.zaldavan.mobile.sjzsi;

import android.os.Bundle;
import android.view.View;

import com.zaldavan.mobile.jar.BaseActivity;

/**
 * Base of the app's screens. The top-level tabs override the hook to redraw after a login or
 * logout.
 */
public class IsBaseActivity extends BaseActivity {

	/**
	 * Called on the live tabs when the login state has changed.
	 */
	public void onLoginStateChanged(Bundle bundle) {
	}

	/** The tab bar's buttons (tagged 0 to 3) call this. */
	public void onTabClick(View view) {
		MainActivity.openTab(this, Integer.parseInt(view.getTag().toString()));
	}
}
