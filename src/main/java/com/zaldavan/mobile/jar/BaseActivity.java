/*
 * Base class for the app's screens: onCreate hides the title bar and registers the instance in a
 * static map keyed by class name, and onDestroy removes it again. Each setContentView variant then
 * applies a styler that is created once per instance. onResume and onPause keep a static pointer
 * to the screen in front, and dispatchSaveState lets every registered screen add its own entries
 * to one Bundle.
 */
package com.zaldavan.mobile.jar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaldavan.mobile.jar.io.ActivityStyler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseActivity extends Activity {

	/**
	 * Keyed by class name, so it holds at most one instance per class; a second instance of the
	 * same class replaces the first.
	 */
	public static Map<String, BaseActivity> activities = new HashMap<String, BaseActivity>();
	/**
	 * Points to this instance from onResume until onPause sets it back to null.
	 */
	public static BaseActivity currentActivity = null;
	private ActivityStyler styler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 加入当前被创建的activity
		try {
			activities.put(this.getClass().getName(), this);
		} catch (Exception e) {

		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setupStyler();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		setupStyler();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setupStyler();
	}
	
	/**
	 * The styler is built on the first call and applied again after every later setContentView, so
	 * styling follows the newest content.
	 */
	private void setupStyler(){
		if(styler == null){
			styler = ActivityStyler.create();
		}
		styler.apply(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Dispatch save state message to all activities
	 * 
	 * @param outState
	 */
	public static void dispatchSaveState(Bundle outState) {
		// Every registered screen writes into the same Bundle, so two screens using one key
		// overwrite each other.
		Iterator<String> it = activities.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			BaseActivity act = activities.get(key);
			act.saveExtraState(outState);
		}
	}

	/**
	 * Does nothing here; subclasses override it to add their own entries.
	 */
	public void saveExtraState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		// 清除activity
		try {
			// Only this instance is removed, so a later instance of the same class stays
			// registered.
			if (activities.get(this.getClass().getName()) == this)
				activities.remove(this.getClass().getName());
		} catch (Exception e) {

			e.printStackTrace();

		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		try {
			currentActivity = null;
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		try {
			currentActivity = this;
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onResume();
	}
}
