/*
 * A ListView that shows one row per map in parentData, where each row has a header of one to four
 * values and can expand into a list of key/value lines taken from the childData map at the same
 * index. Callers append data with setParentData and setChildData and pick a style with setShowWay,
 * then call resetExpandStates, which builds one open/closed flag per row with the first row open
 * and refreshes the list. The adapter reads the flags in getView to show or hide each row's child
 * area, and ItemClickListener flips them when a header is tapped. Opening one row collapses all
 * the others, so at most one row is open at a time.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds.Id;
import com.zaldavan.mobile.jar.ResourceIds.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoldingLayout extends ListView {
    /**
     * 分成各不同的类型显示
     */
    public final int typeOne = 1;// 类型1,一行显示一个值

    public final int typeTwo = 2;// 类型2,一行显示两个值

    /**
     * Value 12, the number callers pass to setShowWay for this style.
     */
    public final int typeTwoVertical = 12;// 类型2竖向的,上面一个值下面一个值

    public final int typeThree = 3;// 类型3,显示三个值

    public final int typeFour = 4;// 类型4,显示四个值

    private FoldingAdapter adapter;

    // parentData,是ListView要显示的数据，每个Map代表ListView中的一个item
    // 按topLeft、topRight、bottomLeft、bottomRight取要显示的值
    private List<Map<String, Object>> parentData;

    // childData，每个Map对应parentData中同一位置的item，展开后每个键值对显示为一行
    private List<Map<String, Object>> childData;

    // 处理ListView中展开的状态的
    private List<Boolean> expandStates;

    /**
     * Read in getView both to choose which layout a new row inflates and to choose which keys are
     * bound, while a recycled row keeps the layout it was first inflated with.
     */
    private int showWay = typeOne;// 默认显示第几种样式

    /**
     * Used by addChildViews to inflate the child and divider rows.
     */
    private Context context;

    public FoldingLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FoldingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setShowWay(int number) {
        this.showWay = number;
    }

    /**
     * Creates the empty data lists so the setters can append without null checks; expandStates
     * stays null until resetExpandStates runs, and while it is null no row's child area is
     * changed.
     */
    private void init() {
        parentData = new ArrayList<Map<String, Object>>();
        childData = new ArrayList<Map<String, Object>>();

        adapter = new FoldingAdapter();
        setAdapter(adapter);
    }

    /**
     * Appends to what is already held instead of replacing it, so call clearData first to swap the
     * data; a null list is ignored and the list view is not refreshed here.
     */
    public void setParentData(List<Map<String, Object>> val) {
        if (val != null) {
            this.parentData.addAll(val);
        }
    }

    /**
     * Child maps are matched to parent maps by index: the child map at index n is expanded under
     * the parent row at index n.
     */
    public void setChildData(List<Map<String, Object>> val) {
        if (val != null) {
            this.childData.addAll(val);
        }
    }

    /**
     * Only the two data lists are emptied; expandStates is not touched here.
     */
    public void clearData() {
        if (parentData != null) {
            parentData.clear();
        }
        if (childData != null) {
            childData.clear();
        }
    }

    /**
     * Builds one flag per parent item with only index 0 true, so three items give [true, false,
     * false] and the first row opens. With no parent data the old flags are kept, but the list is
     * refreshed in every case, so this is also the call that redraws after new data is set.
     */
    public void resetExpandStates() {
        if (parentData != null && parentData.size() > 0) {
            expandStates = new ArrayList<Boolean>();

            for (int i = 0; i < parentData.size(); i++) {
                if (i == 0) {
                    expandStates.add(true);
                } else {
                    expandStates.add(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag without refreshing; onClick sets the chosen flag afterwards and then
     * notifies the adapter.
     */
    private void collapseAll() {
        if (expandStates != null && expandStates.size() > 0) {
            for (int i = 0; i < expandStates.size(); i++) {
                expandStates.set(i, false);
            }
        }
    }

    /**
     * Gives the list one row per parent map and uses the outer fields for data, style and expand
     * flags.
     */
    public class FoldingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return parentData.size();
        }

        @Override
        public Object getItem(int position) {
            return parentData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A holder and a layout are made only when no recycled view is offered; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                switch (showWay) {
                case typeOne:
                    convertView = inflater.inflate(Layout.common_folding_one_layout, null);
                    holder.topLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_one_level_center_text);
                    holder.levelContent = (LinearLayout) convertView.findViewById(Id.line_common_folding_one_level_content);
                    holder.contentView = convertView.findViewById(Id.rel_common_folding_one_content);
                    break;

                case typeTwo:
                    convertView = inflater.inflate(Layout.common_folding_two_layout, null);
                    holder.topLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_two_left_text);
                    holder.topRightText = (TextView) convertView.findViewById(Id.txtvi_common_folding_two_right_text);
                    holder.levelContent = (LinearLayout) convertView.findViewById(Id.line_common_folding_two_level_content);
                    holder.contentView = convertView.findViewById(Id.rel_common_folding_two_level_content);
                    break;

                case typeTwoVertical:
                    convertView = inflater.inflate(Layout.common_folding_two_vertical_layout, null);
                    holder.topLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_two_vertical_topLeft_text);
                    holder.bottomLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_two_vertical_bottomLeft_text);
                    holder.levelContent = (LinearLayout) convertView.findViewById(Id.line_common_folding_two_vertical_level_content);
                    holder.contentView = convertView.findViewById(Id.line_common_folding_two_vertical_one_level_content);
                    break;

                case typeThree:
                    convertView = inflater.inflate(Layout.common_folding_three_layout, null);
                    holder.topLeftText = (TextView) convertView.findViewById(Id.txtvi_left_text);
                    holder.topRightText = (TextView) convertView.findViewById(Id.txtvi_right_text);
                    holder.bottomLeftText = (TextView) convertView.findViewById(Id.txtvi_bottom_text);
                    holder.levelContent = (LinearLayout) convertView.findViewById(Id.line_common_folding_three_level_content);
                    holder.contentView = convertView.findViewById(Id.rel_common_folding_three_level_content);
                    break;

                case typeFour:
                    convertView = inflater.inflate(Layout.common_folding_four_layout, null);
                    holder.topLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_four_topleft_text);
                    holder.topRightText = (TextView) convertView.findViewById(Id.txtvi_common_folding_four_topright_text);
                    holder.bottomLeftText = (TextView) convertView.findViewById(Id.txtvi_common_folding_four_bottomleft_text);
                    holder.bottomRightText = (TextView) convertView.findViewById(Id.txtvi_common_folding_four_bottomright_text);
                    holder.levelContent = (LinearLayout) convertView.findViewById(Id.line_common_folding_four_level_content);
                    holder.contentView = convertView.findViewById(Id.rel_common_folding_four_level_content);
                    break;

                default:
                    break;
                }

                // Storing the holder as the row's tag lets later binds of a recycled row skip the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> currentData = parentData.get(position);

            // Each style reads its own keys: typeOne reads topLeft, typeTwo adds topRight, the
            // vertical style reads topLeft and bottomLeft, typeThree reads three keys and typeFour
            // all four.
            if (currentData != null && currentData.size() > 0) {
                switch (showWay) {
                case typeOne:
                    holder.topLeftText.setText(currentData.get("topLeft").toString());
                    break;

                case typeTwo:
                    holder.topLeftText.setText(currentData.get("topLeft").toString());
                    holder.topRightText.setText(currentData.get("topRight").toString());
                    break;

                case typeTwoVertical:
                    holder.topLeftText.setText(currentData.get("topLeft").toString());
                    holder.bottomLeftText.setText(currentData.get("bottomLeft").toString());
                    break;

                case typeThree:
                    holder.topLeftText.setText(currentData.get("topLeft").toString());
                    holder.topRightText.setText(currentData.get("topRight").toString());
                    holder.bottomLeftText.setText(currentData.get("bottomLeft").toString());
                    break;

                case typeFour:
                    holder.topLeftText.setText(currentData.get("topLeft").toString());
                    holder.topRightText.setText(currentData.get("topRight").toString());
                    holder.bottomLeftText.setText(currentData.get("bottomLeft").toString());
                    holder.bottomRightText.setText(currentData.get("bottomRight").toString());
                    break;

                default:
                    break;
                }
            }
            // The child area is rebuilt or hidden on every bind, since a recycled row may still
            // hold the children of another position.
            addChildViews(holder.levelContent, position);
            // A new listener is set on each bind; the position stored as the header's tag is how
            // the listener learns which flag to flip, kept apart from the holder stored on the row
            // view itself.
            holder.contentView.setOnClickListener(new ItemClickListener());
            holder.contentView.setTag(position);

            return convertView;
        }

        /***
         * 添加子布局
         * 
         * @param container
         * @param position
         */
        private void addChildViews(LinearLayout container, int position) {
            // Until resetExpandStates has built the flags, the child area is left as it is.
            if (expandStates != null && expandStates.size() > 0) {
                if (expandStates.get(position)) {
                    container.setVisibility(View.VISIBLE);
                    // Removing earlier children first keeps repeated binds of an open row from
                    // stacking duplicate lines.
                    container.removeAllViews();

                    Map<String, Object> data = childData.get(position);
                    // Lines appear in the child map's own key iteration order, so for example a
                    // LinkedHashMap keeps its insertion order.
                    Object[] keyArray = data.keySet().toArray();

                    for (int i = 0; i < keyArray.length; i++) {
                        // Each entry adds a key/value row followed by a divider, so a map with
                        // three entries adds six views.
                        View child = LayoutInflater.from(context).inflate(Layout.common_folding_child_layout, null);

                        String key = keyArray[i].toString();

                        TextView keyText = (TextView) child.findViewById(Id.txtvi_common_folding_key_text);
                        keyText.setText(key);

                        TextView valueText = (TextView) child.findViewById(Id.txtvi_common_folding_value_text);

                        // A null value shows as empty text rather than the word null.
                        if (data.get(key) != null) {
                            valueText.setText(data.get(key).toString());
                        } else {
                            valueText.setText("");
                        }

                        View line = LayoutInflater.from(context).inflate(Layout.line_list, null);

                        container.addView(child);
                        container.addView(line);
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Which of these fields are filled depends on the style a row was inflated with; the rest
         * stay null.
         */
        class ViewHolder {
            TextView topLeftText;

            TextView topRightText;

            TextView bottomLeftText;

            TextView bottomRightText;

            /**
             * Clickable header area whose tag holds the row position.
             */
            View contentView;

            /**
             * Container that addChildViews fills with child rows or hides.
             */
            LinearLayout levelContent;
        }
    }

    /**
     * Toggles one row's open state and redraws the list.
     */
    class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in getView.
            int position = (Integer) v.getTag();

            if (parentData != null && parentData.size() > 0) {
                // Tapping the open row just closes it; tapping a closed row closes all others and
                // opens it, so flags [true, false, false] become [false, false, true] after
                // tapping row 2, and [false, false, false] after tapping row 0.
                if (expandStates.get(position)) {
                    expandStates.set(position, false);
                } else {
                    collapseAll();
                    expandStates.set(position, true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
