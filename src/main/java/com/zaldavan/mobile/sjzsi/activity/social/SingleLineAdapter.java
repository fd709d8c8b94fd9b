/*
 * Backs a list of code/name rows with one row styled as selected. Callers add rows with addItem
 * and then call refresh; getView binds each name and compares its position with selectedPosition
 * to choose selected or unselected styling. onItemClick passes the clicked row's code to the
 * public listener but leaves selectedPosition unchanged, so callers set it and refresh.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.sjzsi.R;

import java.util.ArrayList;
import java.util.List;

public class SingleLineAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	/**
	 * At -1 getView applies no selection styling; a value outside the list leaves every row
	 * unselected.
	 */
	private int selectedPosition = 0;// 默认选中第一个
	private Activity activity;
	public SingleLineClickListener listener = null;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	private List<LineItem> items = new ArrayList<LineItem>();

	/**
	 * Appends without notifying the view, so call refresh afterwards; duplicate codes become
	 * separate rows.
	 */
	public void addItem(String code, String name) {
		LineItem item = new LineItem();
		item.setCode(code);
		item.setName(name);
		items.add(item);
	}

	public SingleLineAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			// Position indexes items directly, so it must be below getCount; the listener gets the
			// code, not the name.
			listener.onItemPicked(position, items.get(position).getCode());
		}

	}

	/**
	 * 选中点击监听器
	 */
	public interface SingleLineClickListener {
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

		SingleLineViewHolder holder = null;

		// Inflate and look up child views only for a new row; recycled rows reuse the holder kept
		// in the tag.
		if (view == null) {

			// With a null parent, layout_ attributes on the XML root are not applied.
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.common_single_line_center_layout, null);

			holder = new SingleLineViewHolder();
			view.setTag(holder);

			holder.text = (TextView) view
					.findViewById(R.id.txtvi_common_single_line_center_text);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.imgvi_line_selected);
			view.setPadding(10, 0, 10, 0);
		} else {
			holder = (SingleLineViewHolder) view.getTag();
		}

		if (items != null && items.size() > 0) {

			holder.text.setText(items.get(position).getName());

			// At -1 neither branch runs, so a recycled view keeps the styling of the row it last
			// showed.
			if (selectedPosition != -1) {

				// With the default 0, row 0 gets the selected icon, catalog_select_bg and white
				// text; other rows get the unselected icon, a transparent background and black
				// text.
				if (selectedPosition == position) {
					//选中状态
					holder.selectedIcon.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.line_selected));
					holder.text.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.catalog_select_bg));
					holder.text.setTextColor(activity
							.getResources().getColor(R.color.white));
				} else {
					//非选中状态
					holder.selectedIcon.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.line_no_selected));
					holder.text
							.setBackgroundColor(activity.getResources().getColor(R.color.transparent_color));
					holder.text.setTextColor(activity.getResources().getColor(R.color.black_color));
				}

			}

		}
		return view;
	}

	class SingleLineViewHolder {
		TextView text;// 中间文本
		ImageView selectedIcon; // 图标
	}

	class LineItem {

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
