/*
 * Builds directory paths under CommonUtils.getSdCardPath once, at class load, so later changes to
 * that path are not reflected; each path ends in a slash, so file names append directly.
 */
package com.zaldavan.mobile.sjzsi.common;

import com.zaldavan.mobile.jar.io.CommonUtils;

public class StoragePaths {

	// 图片
	public static final String imageDir = CommonUtils.getSdCardPath()
			+ "/css/sjzsi/news/Image/";

	// 视频
	public static final String videoDir = CommonUtils.getSdCardPath()
			+ "/css/sjzsi/news/Video/";

	// 音频
	public static final String audioDir = CommonUtils.getSdCardPath()
			+ "/css/sjzsi/news/Audio/";
	
	// 附件
	public static final String accessoryDir=CommonUtils.getSdCardPath()+"/css/sjzsi/news/Accessory/";
	
	
	// 自动升级
	public static final String appUpdateDir=CommonUtils.getSdCardPath()+"/css/sjzsi/appUpdate/";

}
