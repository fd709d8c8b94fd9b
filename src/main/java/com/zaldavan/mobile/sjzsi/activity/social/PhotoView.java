/*
 * Shows the image file whose path is passed in the "imagePath" intent extra, in a gesture-capable
 * image view, or shows a toast if the file is missing or cannot be decoded.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.jar.ui.image.GestureImageView;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;

import java.io.File;

/**
 * 图片预览页
 */
public class PhotoView extends IsBaseActivity {

	/**
	 * 图片view
	 */
	@ViewInject(id = R.id.gesture_photo_view)
	private GestureImageView photoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		String path = getIntent().getStringExtra("imagePath");
		File file = new File(path);
		// The existence check comes first, so a missing file and a file that fails to decode get
		// different messages; loadBitmap returning null counts as a damaged image.
		if (file.exists()) {
			Bitmap bitmap = CommonUtils.loadBitmap(path);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			} else {
				ToastManager.getInstance().showText(PhotoView.this, "图片已损坏");
			}
		} else {
			ToastManager.getInstance().showText(PhotoView.this, "未找到图片");
		}
	}
}
