/*
 * Holds one static Handler, shared process-wide and null until assigned.
 */
package com.zaldavan.mobile.sjzsi.common;

import android.os.Handler;

public class MainHandlerHolder {
	public static Handler handler;
}
