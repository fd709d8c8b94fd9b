/*
 * A ListView that keeps its own list of id/name rows and shows only the name of each row through
 * an inner adapter. Callers add rows with addItem and then call refresh to redraw. A tap on a row
 * reports that row's id and name to the public listener if one is set.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.mobile.sjzsi.R;

import java.util.ArrayList;
import java.util.List;

public class TitleQualifiedListLayout extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Null by default, in which case taps are ignored.
     */
    public OnItemSelectListener itemSelectListener = null;
    
    private Context context;
    
    private List<TitleItem> items;
    private ItemAdapter adapter;
    
    /**
     * Every constructor ends with init, so lists built in code and lists inflated from XML get the
     * same adapter and click handling.
     */
    public TitleQualifiedListLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public TitleQualifiedListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public TitleQualifiedListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化
     * */
    private void init(){
        // The adapter reads this same list, so rows added later appear after notifyDataSetChanged.
        items = new ArrayList<TitleItem>();
        adapter = new ItemAdapter(context, R.layout.titile_qualified_list_one_layout);
        setAdapter(adapter);
        
        setOnItemClickListener(this);
    }
    
    /**
     * 添加一行数据
     * */
    public void addItem(String id, String name){
        // Adds the row without redrawing; refresh must follow for the row to appear.
        TitleItem item = new TitleItem();
        item.setId(id);
        item.setName(name);
        items.add(item);
    }
    
    /**
     * 刷新列表
     * */
    public void refresh(){
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 获取列表数据
     * */
    public List<TitleItem> getData(){
        // Returns the live list rather than a copy, so changes made through it also reach the
        // adapter.
        return items;
    }
    
    public class ItemAdapter extends BaseAdapter{

        private int layoutId;
        
        public ItemAdapter(Context context, int layoutId){
            // The context argument is not kept; inflation uses the enclosing list's getContext().
            this.layoutId = layoutId;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated once and tagged with a holder for its name TextView.
            // Recycled views reuse that holder, so findViewById runs only when a view is inflated.
            if(convertView == null){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutId, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.txtvi_titile_qualified_list_one_layout_center_text);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.nameText.setText(items.get(position).getName());
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position also serves as its id.
            return position;
        }
        
        class ViewHolder{
            TextView nameText; //中间的文本
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes the items list directly.
        if(itemSelectListener != null)
            itemSelectListener.onItemSelected(items.get(position).getId(), items.get(position).getName());
    }
    
    
    class TitleItem {
        private String id; // 唯一ID
        private String name; // 名称
        
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
    
    /** 列表框元素选择事件 */
    public interface OnItemSelectListener {
        
        /**
         * 元素选择事件
         * @param id  唯一ID
         * @param name 名称
         */
        void onItemSelected(String id, String name);
    }
}
