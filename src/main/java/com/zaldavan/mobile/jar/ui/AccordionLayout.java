/*
 * Shows a list of TreeElements as an accordion: each row can open a second level of items, and an
 * item in that level can open a third-level grid. Each element's fold flag records whether its row
 * is open, and ToggleClickListener keeps at most one row open by clearing every flag before it
 * sets one. Nested levels are parsed from each element's childContent JSON on every bind. A tap on
 * any item without children goes to clickListener. Icon and colour names are looked up as static
 * int fields of the classes given to setData, with -1 meaning not found.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.TreeElements;
import com.zaldavan.mobile.jar.ui.expandable.ThreeButtonAdapter;
import com.zaldavan.mobile.jar.ui.expandable.TwoButtonAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccordionLayout extends ListView {

	/**
	 * Receives the element picked at any level; null means taps on items without children are
	 * ignored.
	 */
	public OnElementClickListener clickListener = null;
	private List<TreeElements> elements;
	private Context context;
	private AccordionAdapter adapter;
	private Class colorClass;
	private Class iconClass;

	public AccordionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public AccordionLayout(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	public AccordionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}

	private void init() {
		elements = new ArrayList<TreeElements>();
		adapter = new AccordionAdapter(context, ResourceIds.Layout.expandable_list_item);
		this.setAdapter(adapter);
	}

	/**
	 * Null arguments keep the previous values; the list is held by reference and nothing is
	 * redrawn until refresh is called.
	 */
	public void setData(List<TreeElements> elements, Class iconClass, Class colorClass) {// 设置数据
		if (elements != null) {
			this.elements = elements;
		}
		if (iconClass != null) {
			this.iconClass = iconClass;
		}
		if (colorClass != null) {
			this.colorClass = colorClass;
		}
	}

	/** 刷新列表 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the list the adapter draws from, so changes to it show after refresh.
	 */
	public List<TreeElements> getOneData() {
		return this.elements;
	}

	public class AccordionAdapter extends BaseAdapter {

		private int mRes;

		/**
		 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView title;
			ImageView icon;
			View toggle;
			LinearLayout childContainer;
			LinearLayout thirdLevelContainer;
			HorizontialListView secondLevelList;
			GridView thirdLevelGrid;
			TextView describe;
		}

		public AccordionAdapter(Context context, int resource) {
			mRes = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(mRes, null);
				holder.title = (TextView) convertView.findViewById(ResourceIds.Id.txtvi_expandable_item_content);
				holder.icon = (ImageView) convertView.findViewById(ResourceIds.Id.image_expandable_logo);
				holder.toggle = convertView.findViewById(ResourceIds.Id.rel_expandable_toggle);
				holder.childContainer = (LinearLayout) convertView.findViewById(ResourceIds.Id.linela_expandable_two_level);
				holder.secondLevelList = (HorizontialListView) convertView
						.findViewById(ResourceIds.Id.listvi_expandable_two_horizontial_content);
				holder.thirdLevelContainer = (LinearLayout) convertView
						.findViewById(ResourceIds.Id.linela_expandable_three_level);
				holder.thirdLevelGrid = (GridView) convertView.findViewById(ResourceIds.Id.listvi_expandable_three_horizontial_content);
				holder.describe = (TextView) convertView.findViewById(ResourceIds.Id.txtvi_expandable_describe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position tag tells the shared ToggleClickListener type which element the tapped
			// row belongs to.
			holder.toggle.setTag(position);
			holder.toggle.setOnClickListener(new ToggleClickListener());
			// A row opens only when it has child content and its fold flag is set; otherwise its
			// second level is hidden.
			if (elements.get(position).getChildContent() == null
					|| elements.get(position).getChildContent().length() <= 0
					|| !elements.get(position).isFold()) {
				holder.childContainer.setVisibility(View.GONE);
			} else {
				expandView(holder.childContainer);
				fillChildren(holder, position);
			}
			if (elements.get(position).getIcon() != null
					&& elements.get(position).getIcon().length() > 0
					&& CommonUtils.getStaticIntField(elements.get(position).getIcon(), iconClass) != -1) {
				holder.icon.setImageDrawable(context.getResources().getDrawable(
						CommonUtils.getStaticIntField(elements.get(position).getIcon(), iconClass)));
			} else {
				// A recycled row must not keep the icon of the element it showed before.
				holder.icon.setImageDrawable(null);
			}
			holder.title.setText(elements.get(position).getTitle());
			// Every bind hides the third level, so redrawing the list closes any open grid.
			holder.thirdLevelContainer.setVisibility(View.GONE);
			return convertView;
		}

		private void fillChildren(final ViewHolder holder, final int position) {
			List<TreeElements> children = JsonUtils.fromJsonList(elements.get(position).getChildContent(), TreeElements.class);
			if (children != null && children.size() > 0) {
				// The second-level background takes its colour from the first child only, and only
				// when that colour name resolves.
				if (children.get(0).getViewBgColor() != null
						&& children.get(0).getViewBgColor().length() > 0
						&& CommonUtils.getStaticIntField(children.get(0).getViewBgColor(), colorClass) != -1) {
					holder.childContainer.setBackgroundColor(context.getResources().getColor(
							CommonUtils.getStaticIntField(children.get(0).getViewBgColor(), colorClass)));
				}
				final TwoButtonAdapter adapter = new TwoButtonAdapter(context);
				for (TreeElements ele : children) {
					adapter.addItem(ele, iconClass, colorClass);
				}
				holder.secondLevelList.setAdapter(adapter);
				holder.secondLevelList.setOnItemClickListener(adapter);
				// The listener captures this row's holder, so the third level opens inside the row
				// that was tapped.
				adapter.listener = new TwoButtonAdapter.OnTreeItemClickListener() {
					@Override
					public void onTreeItemClick(TreeElements element) {// 三级展开
						if (element.getChildContent() != null && element.getChildContent().length() > 0) {
							expandView(holder.thirdLevelContainer);
							holder.thirdLevelContainer.invalidate();
							List<TreeElements> elements = JsonUtils.fromJsonList(element.getChildContent(), TreeElements.class);
							ThreeButtonAdapter thirdAdapter = new ThreeButtonAdapter(context);
							for (TreeElements ele : elements) {
								thirdAdapter.addItem(ele, iconClass, colorClass);
							}
							holder.thirdLevelGrid.setAdapter(thirdAdapter);
							thirdAdapter.listener = new ThreeButtonAdapter.OnButtonClickListener() {// 点击的监听
								@Override
								public void onButtonClick(TreeElements element) {
									if (clickListener != null) {
										clickListener.onSelect(element);
									}
								}
							};
							if (element.getDescribe() != null && element.getDescribe().trim().length() > 0) {
								// The isShown check keeps an already visible description from
								// replaying the drop-down animation.
								if (!holder.describe.isShown()) {
									expandView(holder.describe);
								}
								holder.describe.setText(element.getDescribe());
							} else {
								holder.describe.setVisibility(View.GONE);
							}
						} else {// 没有子节点，直接响应点击事件
							if (clickListener != null) {
								clickListener.onSelect(element);
							}
						}
					}
				};
			}
		}

		@Override
		public int getCount() {
			return elements.size();
		}

		@Override
		public Object getItem(int position) {
			return elements.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are stable only while the list keeps its order.
			return position;
		}
	}

	class ToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// A row without children behaves as a leaf: it closes every row and reports the tap.
			if (elements.get(position).getChildContent() == null
					|| elements.get(position).getChildContent().length() <= 0) {
				collapseAll();
				AccordionLayout.this.refresh();
				if (clickListener != null) {
					clickListener.onSelect(elements.get(position));
				}
			} else {
				// Tapping the open row closes it; tapping a closed row closes the others first, so
				// one row at most stays open.
				if (elements.get(position).isFold()) {// 如果是已经展开
					elements.get(position).setFold(false);
				} else {
					collapseAll();
					elements.get(position).setFold(true);
				}
				AccordionLayout.this.refresh();
			}
			// Scrolls the list so the tapped row is in view after the redraw.
			AccordionLayout.this.setSelection(position);
		}
	}

	/**
	 * 将所有菜单收缩起来
	 */
	private void collapseAll() {
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).setFold(false);
		}
	}

	/**
	 * 向下展开动画
	 * 
	 * @param view
	 */
	private void expandView(View view) {
		// Slides the view down from one of its own heights above (-1) to its place (0) over 200
		// ms, then makes it visible.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F);
		translateAnimation.setDuration(200);
		view.startAnimation(translateAnimation);
		view.setVisibility(View.VISIBLE);
	}

	public interface OnElementClickListener {
		public void onSelect(TreeElements element);
	}

}
