/*
 * Sends one getAppVersion command and hands the caller either an AppUpdate or a failure. The
 * command map is serialised to JSON into JsonMsgIn.obj and posted by HttpDownloader. The reply's
 * obj is then parsed back into an AppUpdate, and each downloader callback ends in exactly one
 * onResult call.
 */
package com.zaldavan.mobile.jar.request;

import android.app.Activity;

import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.AppUpdate;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the latest version of the app (command getAppVersion).
 */
public class VersionRequester {

	/**
	 * The activity passed here is not kept; request takes its own.
	 */
	public VersionRequester(Activity activity) {
	}

	public void request(Activity activity, boolean showProgress, String url, final VersionCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getAppVersion");
		JsonMsgIn in = new JsonMsgIn();
		in.obj = JsonUtils.toJson(params);
		HttpDownloader.postForMessage(activity, in, url, showProgress, new HttpDownloader.JsonCallback() {
			@Override
			public void onSuccess(JsonMsgOut out) {
				// A resultCode of -1 or a missing obj gives null and so success false; otherwise
				// success is whether fromJson returned an object.
				AppUpdate update = out.resultCode == -1 || out.obj == null ? null
						: JsonUtils.fromJson(out.obj.toString(), AppUpdate.class);
				callback.onResult(update != null, update);
			}

			@Override
			public void onFailure(Throwable error, String message) {
				// A transport failure reports the same way as a refusal from the server, false
				// with null, and the error and message are dropped.
				callback.onResult(false, null);
			}
		});
	}

	public interface VersionCallback {
		void onResult(boolean success, AppUpdate update);
	}
}
