/*
 * Feeds a list of buttons, one per TreeElements entry, taking each button's text from the
 * element's title. Its background and text color come from names the element carries, resolved
 * against the style classes given to addItem, and a click reports the clicked row's element to
 * listener.
 */
package com.zaldavan.mobile.jar.ui.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.model.TreeElements;

import java.util.ArrayList;
import java.util.List;

public class ThreeButtonAdapter extends BaseAdapter implements View.OnClickListener {

    private List<TreeElements> items;
    private Context context;
    /**
     * The last non-null style classes passed to addItem; they apply to every row, not just the
     * item added with them.
     */
    private Class backgroundClass;
    private Class colorClass;
    public OnButtonClickListener listener = null;

    class ButtonHolder {
        Button button;
    }

    public ThreeButtonAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<TreeElements>();
    }

    /**
     * @param element 按钮元素
     * @param backgrounds 背景样式
     * @param colors 颜色样式
     */
    public void addItem(TreeElements element, Class backgrounds, Class colors) {
        // A null element is skipped but its style classes are still recorded, so addItem(null, bg,
        // colors) only sets styles.
        if (element != null)
            this.items.add(element);
        if (backgrounds != null) {
            backgroundClass = backgrounds;
        }
        if (colors != null) {
            colorClass = colors;
        }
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
    public View getView(int position, View v, ViewGroup viewGroup) {
        View view;
        ButtonHolder holder;
        if (v == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    ResourceIds.Layout.expandable_three_btn, null);
            holder = new ButtonHolder();
            view.setTag(holder);
            holder.button = (Button)view.findViewById(ResourceIds.Id.btn_expandable_three_button);
            // The click listener is attached once, at inflation; the row is identified later
            // through the button's tag.
            holder.button.setOnClickListener(this);
        } else {
            view = v;
            holder = (ButtonHolder)view.getTag();
        }

        if (items != null && items.size() > 0) {
            holder.button.setText(items.get(position).getTitle());
            // A style name is applied only when it is non-empty and getStaticIntField finds it in
            // the class, with -1 taken as no match.
            if (items.get(position).getBtnBg() != null
                    && items.get(position).getBtnBg().length() > 0
                    && CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                            backgroundClass) != -1) {
                holder.button.setBackgroundDrawable(context.getResources().getDrawable(
                        CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                                backgroundClass)));
            }
            if (items.get(position).getTxtColor() != null
                    && items.get(position).getTxtColor().length() > 0
                    && CommonUtils.getStaticIntField(items.get(position).getTxtColor(), colorClass) != -1) {
                holder.button.setTextColor(context.getResources().getColor(
                        CommonUtils.getStaticIntField(items.get(position).getTxtColor(),
                                colorClass)));
            }
        }
        // Rewritten on every bind so a recycled button reports its current position, not the one
        // it was created for.
        holder.button.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cast back from the Integer stored by getView.
        int pos = (Integer)v.getTag();
        if (listener != null)
            listener.onButtonClick(items.get(pos));
    }

    public interface OnButtonClickListener {

        void onButtonClick(TreeElements element);
    }
}
