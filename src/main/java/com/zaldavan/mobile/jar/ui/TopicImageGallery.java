/*
 * Turns each fling into a single-item step, made by sending a D-pad key to Gallery's own key
 * handling. A rightward finger movement steps to the previous item and reports position 1. Any
 * other movement steps to the next item and reports position 2. With a listener set, flings past
 * the first or last item go to onPageSelected. onPageLongClick then decides whether the step
 * happens. Scrolling and touch are passed through unchanged.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TopicImageGallery extends Gallery {
	/**
	 * Optional; when it is null, every fling just steps one item.
	 */
	public ImageTopicView.GalleryListener listener = null;

	public TopicImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicImageGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int position = 0;
		int keyCode = 0;
		boolean isLongPress = true;

		// Only x is compared, so a fling with equal start and end x counts as leftward.
		if (isRightFling(e1, e2)) {
			position = 1;
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			Log.i("ImageNewsGallery", "KEYCODE_DPAD_LEFT");
		} else {
			position = 2;
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			Log.i("ImageNewsGallery", "KEYCODE_DPAD_RIGHT");
		}
		Log.i("ImageNewsGallery", "" + getSelectedItemPosition());
		if (listener != null) {
			// Example: selection 0 and a rightward fling call onPageSelected(1), because there is
			// no earlier item.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getSelectedItemPosition() == 0) {
				listener.onPageSelected(position);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (getSelectedItemPosition() == getCount() - 1 || getCount() == 0)) {
				listener.onPageSelected(position);
			}

			isLongPress = listener.onPageLongClick(position);
			// the listener consumed the fling: skip the page change
			if (!isLongPress) {
				return true;
			}
			// The simulated key press moves the selection by one item.
			onKeyDown(keyCode, null);
		} else {
			onKeyDown(keyCode, null);
		}
		return false;
	}

	private boolean isRightFling(MotionEvent start, MotionEvent end) {
		return end.getX() > start.getX();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
