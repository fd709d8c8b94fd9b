/*
 * A vertical layout around one scrolling child, with a hidden text label added above it and
 * another below it. onInterceptTouchEvent follows each gesture from its down point. It claims the
 * gesture once the finger moves past the touch slop toward an edge the child cannot scroll beyond.
 * onTouchEvent then shows the matching label with a pull or release text. When the finger lifts
 * beyond the threshold, it shows the refreshing text and calls the listener. The label stays
 * visible until onHeaderRefreshComplete or onFooterRefreshComplete hides it.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;

/**
 * Wraps one scrolling child (a ScrollView or a list). Pulled down while the child is at its top,
 * it shows a header and, released far enough, calls the header listener; pulled up at the bottom,
 * the same with the footer.
 */
public class PullToRefreshGridView extends LinearLayout {

	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean headerEnabled = true;
	private boolean footerEnabled = true;
	private View content;
	private TextView header;
	private TextView footer;
	private int pulling = NONE;
	private float downY;
	/**
	 * The system's minimum move, in pixels, before a touch counts as a drag.
	 */
	private final int touchSlop;
	private final int threshold;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at a density of 2.0 a pull must pass 120 px before release triggers a
		// refresh.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must be inflated with its scrolling content as the first child; the labels
		// are added around it afterwards.
		content = getChildAt(0);
		// Zero height with weight 1 gives the content whatever height the visible labels leave.
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		header = label();
		footer = label();
		addView(header, 0);
		addView(footer);
	}

	private TextView label() {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp.
		label.setPadding(0, 20, 0, 20);
		label.setVisibility(GONE);
		label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return label;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Each new gesture starts unclaimed, so every pull needs a fresh move past the slop.
			pulling = NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// canScrollVertically(-1) is false only when the content is at its top, so the header
			// can be claimed only there.
			if (dy > touchSlop && headerEnabled && !content.canScrollVertically(-1)) {
				pulling = HEADER;
			} else if (dy < -touchSlop && footerEnabled && !content.canScrollVertically(1)) {
				pulling = FOOTER;
			}
		}
		// Returning true hands the rest of the gesture to onTouchEvent, and the child receives a
		// cancel.
		return pulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// downY comes from the intercepted down event, so dy measures the whole pull.
		float dy = ev.getY() - downY;
		boolean far = Math.abs(dy) > threshold;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == HEADER) {
				show(header, far ? ResourceIds.StringRes.pull_to_refresh_release_label
						: ResourceIds.StringRes.pull_to_refresh_pull_label);
			} else if (pulling == FOOTER) {
				show(footer, far ? ResourceIds.StringRes.pull_to_refresh_footer_release_label
						: ResourceIds.StringRes.pull_to_refresh_footer_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A long pull with no listener set ends like a short pull, with both labels hidden.
			if (pulling == HEADER && far && headerListener != null) {
				show(header, ResourceIds.StringRes.pull_to_refresh_refreshing_label);
				headerListener.onHeaderRefresh(this);
			} else if (pulling == FOOTER && far && footerListener != null) {
				show(footer, ResourceIds.StringRes.pull_to_refresh_footer_refreshing_label);
				footerListener.onFooterRefresh(this);
			} else {
				// Reached for a short pull or an unclaimed gesture.
				header.setVisibility(GONE);
				footer.setVisibility(GONE);
			}
			pulling = NONE;
			break;
		default:
			break;
		}
		// Returning true keeps the move and up events coming here.
		return true;
	}

	private void show(TextView label, int text) {
		label.setText(text);
		label.setVisibility(VISIBLE);
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}

	/** Turns the pull-down (header) gesture on or off. */
	public void setEnablePullTorefresh(boolean enable) {
		// Read only when a gesture is being claimed, so turning this off during a pull does not
		// stop that pull.
		headerEnabled = enable;
	}

	/** Turns the pull-up (footer) gesture on or off. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		footerEnabled = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshGridView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshGridView view);
	}
}
