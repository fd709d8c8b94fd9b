/*
 * Backs a list of code/name rows with fixed-height rows, one of them styled as selected. addItem
 * fills the list and refresh redraws; getView sizes each new row's container and styles a row as
 * selected when its position equals selectedPosition. onItemClick hands the clicked row's code to
 * the public listener without changing selectedPosition, so callers update it and refresh.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.mobile.sjzsi.R;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * -1 turns selection styling off in getView; a value past the end leaves all rows unselected.
	 */
	private int selectedPosition = 0;// 默认选中第一个
	private Activity activity;
	public TwoLevelClickListener listener = null;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	private List<TwoLevelItem> items = new ArrayList<TwoLevelItem>();

	/**
	 * Does not notify the view, so call refresh after adding; rows keep insertion order, and
	 * duplicates are kept.
	 */
	public void addItem(String code, String name) {
		TwoLevelItem item = new TwoLevelItem();
		item.setCode(code);
		item.setName(name);
		items.add(item);
	}

	public TwoLevelAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			// items.get throws for a position at or past getCount; the listener receives the row's
			// code.
			listener.onItemPicked(position, items.get(position).getCode());
		}

	}

	/**
	 * 选中点击监听器
	 */
	public interface TwoLevelClickListener {
		void onItemPicked(int position, String code);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		TwoLevelViewHolder holder = null;

		// Child lookups and sizing run only for a new view; recycled views get the holder back
		// from their tag.
		if (view == null) {

			// Inflated with a null parent, so layout_ attributes on the XML root are not applied.
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.common_single_line_center_layout, null);

			holder = new TwoLevelViewHolder();
			view.setTag(holder);
			// 显示中间的layout
			holder.container = (RelativeLayout) view
					.findViewById(R.id.common_single_line_center_layout);

			holder.text = (TextView) view
					.findViewById(R.id.txtvi_common_single_line_center_text);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.imgvi_line_selected);
			// Padding is in pixels and set once per new view.
			view.setPadding(10, 0, 10, 0);
			
			// Gravity and layout params are set only for new views, and reused views keep them.
			// The params replace any from XML with a wrap-content width and the dimension's height
			// in pixels.
			holder.container.setGravity(Gravity.CLIP_VERTICAL);
			// 每个条目的宽高
			holder.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					activity.getResources().getDimensionPixelSize(R.dimen.catalog_two_level_height)));
			
		} else {
			holder = (TwoLevelViewHolder) view.getTag();
		}

		if (items != null && items.size() > 0) {
			
			holder.text.setText(items.get(position).getName());

			// At -1 no branch runs, so a recycled view keeps the icon and colors of whatever row
			// it last showed.
			if (selectedPosition != -1) {

				// Example: with selectedPosition 2, row 2 gets line_selected,
				// catalog_two_level_button_selector and white text; rows 0, 1 and 3 get
				// line_no_selected, a transparent background and black text.
				if (selectedPosition == position) {
					// 选中状态
					holder.selectedIcon.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.line_selected));
					// 选中的按钮状态
					holder.text.setBackgroundDrawable(activity
							.getResources().getDrawable(R.drawable.catalog_two_level_button_selector));
					holder.text.setTextColor(activity
							.getResources().getColor(R.color.white));
				} else {
					// 非选中状态
					holder.selectedIcon.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.line_no_selected));
					holder.text
							.setBackgroundColor(activity.getResources()
									.getColor(R.color.transparent_color));
					holder.text.setTextColor(activity.getResources().getColor(
							R.color.black_color));
				}

			}

		}
		return view;
	}

	class TwoLevelViewHolder {
		TextView text;// 中间文本
		ImageView selectedIcon; // 图标
		/**
		 * Found by id inside the inflated row and given the layout params and gravity set in
		 * getView.
		 */
		RelativeLayout  container;
	}

	class TwoLevelItem {

		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
