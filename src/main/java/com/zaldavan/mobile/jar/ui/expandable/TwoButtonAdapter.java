/*
 * Feeds a list of title buttons, one per TreeElements entry, and keeps one selected position whose
 * row gets a selector background. The adapter is also the list's item click listener. Clicking an
 * element with child content makes it the selected row and redraws the list, and every click
 * reports the element to listener. Backgrounds and text colors come from names on each element,
 * resolved against the style classes given to addItem.
 */
package com.zaldavan.mobile.jar.ui.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.model.TreeElements;

import java.util.ArrayList;
import java.util.List;

public class TwoButtonAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<TreeElements> items;
    /**
     * -1 means no row is selected; while it stays -1, getView applies only each element's own
     * background.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * The last non-null style classes passed to addItem, shared by every row.
     */
    private Class backgroundClass;
    private Class colorClass;
    public OnTreeItemClickListener listener = null;

    class TwoButtonHolder {
        Button button;
        ImageView selectedLine;
    }

    public TwoButtonAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<TreeElements>();
    }

    /**
     * Only stores the value; refresh must follow for the highlight to move on screen.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Triggers the rebind that makes getView redraw the highlight after the selection changes.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * @param element 按钮元素
     * @param backgrounds 背景样式
     * @param colors 颜色样式
     */
    public void addItem(TreeElements element, Class backgrounds, Class colors) {
        // A null element adds nothing but still records any style classes.
        if (element != null)
            this.items.add(element);
        if (backgrounds != null) {
            this.backgroundClass = backgrounds;
        }
        if (colors != null) {
            this.colorClass = colors;
        }
    }

    /**
     * Takes effect only if this adapter is registered as the list's item click listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only elements with non-empty child content become selected; other clicks leave the
        // highlight where it is but still reach listener.
        if (items.get(position).getChildContent() != null
                && items.get(position).getChildContent().length() > 0) {
            setSelectedPosition(position);
            refresh();
        }
        if (listener != null)
            listener.onTreeItemClick(items.get(position));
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
        TwoButtonHolder holder;
        if (v == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    ResourceIds.Layout.expandable_two_btn, null);
            holder = new TwoButtonHolder();
            view.setTag(holder);
            holder.button = (Button)view.findViewById(ResourceIds.Id.btn_expandable_button);
            holder.selectedLine = (ImageView)view
                    .findViewById(ResourceIds.Id.imgvi_expandable_line_selected);
            // Padding is set once, when the row is created, so recycled rows keep it.
            view.setPadding(10, 10, 10, 10);
        } else {
            view = v;
            holder = (TwoButtonHolder)view.getTag();
        }
        if (items != null && items.size() > 0) {
            // 换行
            holder.button.setText(items.get(position).getTitle().replace("|", "\n"));

            // A background name is used only when it is non-empty and found in backgroundClass,
            // with -1 from getStaticIntField counting as not found.
            if (items.get(position).getBtnBg() != null
                    && items.get(position).getBtnBg().length() > 0
                    && CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                            backgroundClass) != -1) {
                holder.button.setBackgroundDrawable(context.getResources().getDrawable(
                        CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                                backgroundClass)));
            }

            // The selected row replaces the background set above with the selector. Other rows
            // reapply their own background, or the layout's one when theirs is empty or not found,
            // which clears the selector left on a recycled row.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    holder.button.setBackgroundDrawable(context.getResources().getDrawable(
                            ResourceIds.Drawable.common_expandable_two_selector));
                } else {
                    if (items.get(position).getBtnBg() != null
                            && items.get(position).getBtnBg().length() > 0
                            && CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                                    backgroundClass) != -1) {
                        holder.button.setBackgroundDrawable(context.getResources().getDrawable(
                                CommonUtils.getStaticIntField(items.get(position).getBtnBg(),
                                        backgroundClass)));
                    } else {
                        holder.button.setBackgroundDrawable(context.getResources().getDrawable(
                                ResourceIds.Drawable.expandable_two_selector));
                    }
                }
            }
            // Text color follows the same rule against colorClass; with no match the button keeps
            // the color it already has.
            if (items.get(position).getTxtColor() != null
                    && items.get(position).getTxtColor().length() > 0
                    && CommonUtils.getStaticIntField(items.get(position).getTxtColor(), colorClass) != -1) {
                holder.button.setTextColor(context.getResources().getColor(
                        CommonUtils.getStaticIntField(items.get(position).getTxtColor(),
                                colorClass)));
            }

        }
        return view;
    }

    /**
     * Implemented by callers to receive the element behind each clicked row, whether or not it
     * became selected.
     */
    public interface OnTreeItemClickListener {

        void onTreeItemClick(TreeElements element);
    }
}
