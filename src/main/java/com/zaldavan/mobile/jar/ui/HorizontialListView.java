/*
 * A horizontal strip of adapter views that scrolls by finger drag. The data-set observer marks the
 * data as changed and requests layout. onMeasure then rebuilds every child through fill() and
 * measures each at its natural width. onLayout places the children side by side, shifted left by
 * offset, and recomputes maxOffset. The gesture listener clamps offset into 0..maxOffset while
 * scrolling and maps a tap to the child under it. Because every touch goes to the gesture
 * detector, the child views themselves receive no touch events.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's views out in one row and scrolls them sideways. A tap on an item is reported
 * through the item click listener, also when the item view is a button.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is scrolled to the left; kept within 0..maxOffset.
	 */
	private int offset;
	/**
	 * How far the content reaches past the visible width, set by onLayout; 0 when everything fits.
	 */
	private int maxOffset;
	/**
	 * Starts true so the first measure pass builds the children even before any adapter change.
	 */
	private boolean dataChanged = true;
	private final GestureDetector gestureDetector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Once a drag starts, the parent may not intercept the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is positive when the finger moves left. With maxOffset 300 and offset 280, a
				// dx of 50 gives 330, which is clamped to 300.
				offset = Math.max(0, Math.min(maxOffset, offset + (int) dx));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index serves as the adapter position because fill() adds one
						// child per item, in order.
						performItemClick(getChildAt(i), i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		// Resets to the start and forces a rebuild; a null adapter leaves the row with no
		// children.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children never see the events, so a tap on a button inside an item is reported only
		// through performItemClick.
		return gestureDetector.onTouchEvent(ev);
	}

	/** Rebinds every item, handing the old views back to the adapter for reuse. */
	private void fill() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// The view that held position i before the rebuild is offered back for reuse; items
			// beyond the old count get null.
			View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// Added without requesting layout, because this runs inside onMeasure.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			dataChanged = false;
			fill();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Width is unconstrained so each child takes its natural width; height is capped by the
		// parent's size unless the parent leaves it unspecified.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		// An exact height from the parent replaces the tallest child plus padding.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: left padding 10, children 900 wide in total and offset 0 give x = 910; with
		// right padding 10 and a width of 400, maxOffset = 910 + 0 + 10 - 400 = 520.
		maxOffset = Math.max(0, x + offset + getPaddingRight() - (right - left));
	}
}
