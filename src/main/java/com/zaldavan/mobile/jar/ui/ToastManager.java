/*
 * Shows a short text message in its own overlay window and removes it after a delay. display
 * replaces any toast still on screen, inflates the layout, fills in the text and attaches the view
 * through WindowManager. It then queues a delayed Handler message, and that message fades the view
 * and calls hide. display, hide, release and the handler share toastView, messageView and
 * windowManager, and hide and release null them after detaching the view. getInstance never reuses
 * a manager: it releases the previous one and builds a new one.
 */
package com.zaldavan.mobile.jar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;

@SuppressLint("HandlerLeak")
public class ToastManager {

	private final String tag = "ToastManager";

	/**
	 * Replaced on every getInstance call; release sets it back to null.
	 */
	private static ToastManager instance;

	// Toast 窗体
	private WindowManager windowManager;
	/**
	 * Milliseconds the toast stays attached before the handler removes it.
	 */
	private long durationMillis = 2000;
	private View toastView;
	private TextView messageView;
	private Context context;

	/**
	 * Any message, whatever its what value, sets the fade-out animation and then detaches the view
	 * through hide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
			if (animation != null && toastView != null) {
				toastView.setAnimation(animation);
			}
			hide();

		}

	};

	public ToastManager() {}

	/**
	 * Each call detaches the old manager's view and returns a fresh manager.
	 */
	public static ToastManager getInstance() {
		if (instance != null) {
			instance.release();
		}
		instance = new ToastManager();
		return instance;
	}

	public void showTextResource(int resId, Context con) {
		context = con;
		// The empty text is ignored, because a positive resId takes precedence in display.
		display(con, resId, "", Gravity.CENTER, 0, 0);
	}

	public void showText(Context con, String text) {
		context = con;
		// Passing 0 as the resource id makes display use the text branch.
		display(con, 0, text, Gravity.CENTER, 0, 0);
	}

	@SuppressLint("InflateParams")
	private void display(Context con, final int messageResId, String text, int gravity, int offsetX, int offsetY) {
		try {
			// Detaches any toast still showing, so at most one view is attached at a time.
			hide();
			Context context = con.getApplicationContext();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			toastView = inflater.inflate(ResourceIds.Layout.toast_custom, null);
			messageView = (TextView) toastView.findViewById(ResourceIds.Id.message);
			if (toastView != null) {
				// A resource id of 0 or below falls back to the plain string.
				if (messageResId > 0) {
					messageView.setText(messageResId);
				} else {
					messageView.setText(text);
				}

				final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				params.format = PixelFormat.TRANSLUCENT;
				params.type = WindowManager.LayoutParams.TYPE_TOAST; // 系统级别窗体
				params.gravity = gravity;
				params.x = offsetX;
				// Both public callers pass 0, so y ends up as 120.
				params.y = offsetY + 120; // 向上偏移一段距离
				windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// A view freshly inflated with a null root has no parent, so this removal runs
				// only if the view is already attached.
				if (toastView.getParent() != null) {
					windowManager.removeView(toastView);
				}
				windowManager.addView(toastView, params);
				// After durationMillis (2000 ms) the handler sets a fade-out animation and removes
				// the view through hide. The previous toast's pending hide is dropped first, so it
				// cannot remove this one early.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, durationMillis);
			}

		} catch (Exception e) {
			// Any failure is only printed, and no toast appears.
			e.printStackTrace();
		}
	}

	// 直接从屏幕上移除 Toast
	private void hide() {
		try {
			if (toastView != null) {
				if (toastView.getParent() != null) {
					windowManager.removeView(toastView);
				}
				// Clearing these fields makes further hide or release calls do nothing until the
				// next display.
				toastView = null;
				messageView = null;
				windowManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(tag, "hide() ex = " + e.getMessage());
		}
	}

	// 释放资源
	public void release() {
		try {
			if (toastView != null) {
				if (toastView.getParent() != null) {
					windowManager.removeView(toastView);
				}
				windowManager = null;
				toastView = null;
				messageView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The static field is cleared even when release is called on a manager that is no longer
		// the current one.
		instance = null;
	}

}
