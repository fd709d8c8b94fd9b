package com.zaldavan.mobile.jar.module.gps;

import android.os.Handler;

/**
 * <p>
 * Description: 消息处理器集合
 * </p>
 */

public class MessageHandles {
	/**
	 * Static slots shared by the service and its client; each stays null until that side assigns
	 * its handler.
	 */
	public static Handler serviceHandler = null; // 服务消息处理器
	public static Handler clientHandler = null; // 客户端消息处理器（Activity或者IntentService中的Handler）
}
