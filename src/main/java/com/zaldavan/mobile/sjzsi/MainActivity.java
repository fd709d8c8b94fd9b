package com.zaldavan.mobile.sjzsi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldavan.mobile.sjzsi.activity.business.BusinessDetailedActivity;
import com.zaldavan.mobile.sjzsi.activity.business.BusinessQueryActivity;
import com.zaldavan.mobile.sjzsi.activity.card.CardActivity;
import com.zaldavan.mobile.sjzsi.activity.card.CardInfoActivity;
import com.zaldavan.mobile.sjzsi.activity.card.PersonalContactInfoActivity;
import com.zaldavan.mobile.sjzsi.activity.setting.FeedbackActivity;
import com.zaldavan.mobile.sjzsi.activity.setting.SettingActivity;
import com.zaldavan.mobile.sjzsi.activity.social.SocialInfoActivity;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.common.MainHandlerHolder;

/**
 * The launcher. It opens the news tab, joins the four tabs through their tab bar and acts on the
 * messages that the screens send to MainHandlerHolder.handler.
 */
public class MainActivity extends IsBaseActivity {

	/** The tabs, in the order of the tab bar. */
	private static final Class<?>[] TABS = { SocialInfoActivity.class, BusinessQueryActivity.class,
			CardActivity.class, SettingActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainHandlerHolder.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1000:
					open(LoginActivity.class, null);
					break;
				case 2000:
					open(FeedbackActivity.class, null);
					break;
				case 3000:
					open(BusinessDetailedActivity.class, (Bundle) msg.obj);
					break;
				case 4000:
					open(CardInfoActivity.class, (Bundle) msg.obj);
					break;
				case 5000:
					open(PersonalContactInfoActivity.class, null);
					break;
				default:
					break;
				}
			}
		};
		openTab(this, 0);
	}

	private void open(Class<?> screen, Bundle extras) {
		Intent intent = new Intent(this, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/** Brings tab number index to the front, creating it the first time. */
	static void openTab(Activity from, int index) {
		Intent intent = new Intent(from, TABS[index]);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The exit dialog finishes every screen, this one too: the session ends with the app.
		if (isFinishing()) {
			MainHandlerHolder.handler = null;
			AppKeys.clear();
		}
		super.onDestroy();
	}
}
