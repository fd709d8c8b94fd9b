/*
 * Shows a horizontally paged banner of topic images with a title line and one dot per image
 * beneath it. Callers set paths and size with setConfig, add entries with addItem, then call
 * refresh, which returns to the first page, downloads images missing from the SD card and redraws.
 * The adapter reads each image from baseDir plus the item's dir and md5, falling back to a bundled
 * poster. Finished downloads are written to that same path and the visible page is reloaded.
 * Selection changes move the highlighted dot and the title, clicks pass the item's link to
 * clickListener, and page changes and long clicks go to galleryListener.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTopicView extends RelativeLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The paging widget; its own listener field gets the forwarder built in init, not
     * galleryListener itself.
     */
    private TopicImageGallery gallery;
    private TextView titleView;
    private LinearLayout dotContainer;
    /**
     * One dot per item, kept in the same order as items so index i of both lists refers to the
     * same entry.
     */
    private List<TextView> dotViews = new ArrayList<TextView>();

    private ImageAdapter adapter;
    /**
     * Last ImageView the adapter handed out for each position, keyed by the position as a string;
     * onImageDownloaded uses it to repaint the selected page without waiting for a rebind.
     */
    private Map<String, ImageView> imageViews = new HashMap<String, ImageView>();

    /**
     * Width in pixels of every image view; the height is always width times ratio, so 480 and 0.5
     * give 240. Both stay zero until setConfig runs.
     */
    private int width;
    private double ratio; // 高跟宽的比例
    private String baseDir; // 根目录
    private String baseUrl; // 图片的url在服务器上的地址

    /**
     * Read each time the gallery reports an event, so it can be set or replaced at any time after
     * construction.
     */
    public GalleryListener galleryListener = null;
    public TopicClickListener clickListener;

    private List<ImageTopicItem> items = new ArrayList<ImageTopicItem>();

    public ImageTopicView(Context context) {
        super(context);
        this.baseDir = "";
        this.baseUrl = "";
        init(context);
    }

    /**
     * 初始化图片主题控件。
     * 
     * @param context 界面的Context
     */
    private void init(Context context) {
        // Inflating with a null parent and then adding the result makes the inflated layout the
        // single child of this RelativeLayout.
        View v = LayoutInflater.from(context).inflate(ResourceIds.Layout.topic_image_layout, null);
        addView(v);

        gallery = (TopicImageGallery)v.findViewById(ResourceIds.Id.gallery_topic_image);
        titleView = (TextView)v.findViewById(ResourceIds.Id.txtvi_imagetopic_title);
        dotContainer = (LinearLayout)v.findViewById(ResourceIds.Id.common_imagetopic_dotmasks);

        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        gallery.setFadingEdgeLength(0);
        gallery.setSpacing(0);
        // The forwarder checks galleryListener at call time; with no listener set, a long click
        // returns true and so counts as handled.
        gallery.listener = new GalleryListener() {

            @Override
            public void onPageSelected(int position) {
                if (galleryListener != null)
                    galleryListener.onPageSelected(position);
            }

            @Override
            public boolean onPageLongClick(int position) {
                return (galleryListener != null) ? galleryListener.onPageLongClick(position) : true;
            }
        };

        // Starts with no rows; they appear once items exist and notifyDataSetChanged runs in
        // refresh or after a download.
        adapter = new ImageAdapter(getContext());
        gallery.setAdapter(adapter);
    }

    /**
     * 设置图片主题控件的基本参数。
     * 
     * @param baseDir 根目录
     * @param baseUrl 图片的url在服务器上的地址
     * @param width 主题图片的实际宽度
     * @param ratio 图片的高度与宽度的比例
     */
    public void setConfig(String baseDir, String baseUrl, int width, double ratio) {
        // The values are only read when views are bound or downloads are built, so calling this
        // before refresh lets the first bind use them.
        this.baseDir = baseDir;
        this.ratio = ratio;
        this.width = width;
        this.baseUrl = baseUrl;
    }

    /**
     * 加入一张图片元素。
     * 
     * @param link 图片链接指向的url
     * @param dir 图片存放的目录名
     * @param title 图片的标题
     * @param md5 图片在后台数据库中的唯一标识显示在前台的缩略图
     */
    public void addItem(String link, String dir, String title, String md5) {
        // Clearing and then setting the title only for the first item keeps the title on the first
        // entry until a selection event replaces it.
        titleView.setText("");
        ImageTopicItem item = new ImageTopicItem();
        item.link = link;
        item.dir = dir;
        item.title = title;
        item.md5 = md5;
        items.add(item);
        // The first dot is drawn selected because the gallery starts on position 0; every later
        // one is drawn plain.
        if (items.size() == 1) {
            addDot(true);
            titleView.setText(items.get(0).title);
        } else
            addDot(false);
    }

    /**
     * 刷新控件，下载SD卡中缺失的图片。
     */
    public void refresh() {
        // Goes back to the first page on each refresh; skipped when empty, since there is no
        // position 0.
        if (items.size() > 0)
            gallery.setSelection(0);
        // 没有SD卡时提示信息
        if (!CommonUtils.isSdCardAvailable()) {
            // With no SD card nothing is downloaded, and the adapter shows the bundled poster for
            // every page.
            CommonUtils.showToast(getContext(), "请先安装Sd卡");
        } else if (NetworkUtils.hasConnectedNetwork(getContext()) && items != null && items.size() > 0) {
            downloadMissingImages();
        }
        // Runs on every path, so the gallery rebinds and picks up any file already on disk.
        adapter.notifyDataSetChanged();
    }

    /**
     * 下载本数据中SD卡中缺失的图片 。
     */
    private void downloadMissingImages() {
        for (int i = 0; i < items.size(); i++) {
            ImageTopicItem item = items.get(i);
            // Items without a dir or an md5 have no file path to fill and are never downloaded.
            if (item.dir == null || "".equals(item.dir) || item.md5 == null || "".equals(item.md5))
                continue;
            // For example baseDir "/sdcard/app/", dir "topics" and md5 "a1b2" give
            // "/sdcard/app/topics/a1b2", the same path the adapter reads.
            String imagePath = this.baseDir + item.dir + "/" + item.md5;
            // An existing file counts as complete; its content is not checked.
            if (!new File(imagePath).exists())
                downloadImage(imagePath, item.md5);
        }
    }

    /**
     * 下载一张图片。
     */
    private void downloadImage(final String filePath, final String md5) {
        // The md5 is both the query value and the saved file name; "getResource.do" is appended
        // directly, so baseUrl needs its trailing slash.
        final String targetUrl = this.baseUrl + "getResource.do?md5=" + md5;
        HttpDownloader.download(null, targetUrl, md5, new HttpDownloader.DownloadCallback() {

            @Override
            public void onFailure(Throwable error, byte[] data) {
            }

            @Override
            public void onSuccess(byte[] data) {
                // Null or empty responses are dropped without notice, as are failures, so the page
                // keeps its default poster.
                if (data == null || data.length <= 0) {
                    return;
                } else {
                    // The trial decode at one eighth scale only checks that the bytes form an
                    // image; that bitmap is discarded, and the raw bytes are what get saved.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 8;
                    if (BitmapFactory.decodeByteArray(data, 0, data.length,
                            options) != null) {
                        try {
                            // The parent directory is everything before the last slash, and it is
                            // created with its parents when absent.
                            String dir = filePath.substring(0, filePath.lastIndexOf("/"));
                            File dirFile = new File(dir);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            FileOutputStream outStream = new FileOutputStream(filePath);
                            // The finally closes the stream even if write or flush throws.
                            try {
                                outStream.write(data);
                                outStream.flush();
                            } finally {
                                outStream.close();
                            }
                        } catch (Exception e) {

                        }
                        // Called after the write attempt, including when it threw, because the
                        // catch does nothing.
                        onImageDownloaded(md5, filePath);
                    }
                }
            }
        });
    }

    /**
     * 图片下载完成后，若该图片正在显示，则更新对应的ImageView。
     */
    private void onImageDownloaded(String md5, String imgPath) {
        // Only the first item with this md5 is considered; the loop stops there whether or not
        // that item is on screen.
        for (int i = 0; i < items.size(); i++) {
            ImageTopicItem item = items.get(i);
            if (md5 != null && md5.equals(item.md5)) {
                // Only the selected page is repainted here; other pages get the new file when
                // notifyDataSetChanged below makes the adapter rebind.
                if (gallery.getSelectedItemPosition() == i) {
                    if (imageViews.containsKey("" + i)) {
                        ImageView imgView = imageViews.get("" + i);
                        // Loaded at the configured size so the result matches what getView
                        // produces.
                        Bitmap bmp = CommonUtils.loadSampledBitmap(imgPath, width, (int)(width * ratio));
                        if (bmp != null) {
                            imgView.setImageBitmap(bmp);
                            ViewGroup.LayoutParams params = imgView.getLayoutParams();
                            params.width = width;
                            params.height = (int)(width * ratio);
                            imgView.setLayoutParams(params);
                            imgView.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The dot is added without layout params, so the LinearLayout gives it its default
     * LinearLayout.LayoutParams, which updateDot then casts and edits.
     */
    private void addDot(boolean select) {
        TextView dotView = new TextView(this.getContext());
        dotContainer.addView(dotView);
        dotViews.add(dotView);
        updateDot(dotView, select);
    }

    /**
     * Position indexes both dotViews and items, which stay the same length because addItem adds to
     * both.
     */
    private void setItemSelectedChanged(int position) {
        for (int i = 0; i < dotViews.size(); i++)
            updateDot(dotViews.get(i), (i == position));
        titleView.setText(items.get(position).title);
    }

    /**
     * Both branches set the size, 5px side margins and centering; they differ only in the
     * dimension and the color resource.
     */
    private void updateDot(TextView textView, boolean select) {
        if (select) {
            // getDimension already gives pixels for the screen's density.
            int px = (int)this
                    .getContext()
                    .getResources()
                    .getDimension(ResourceIds.Dimen.image_topic_dotmasks_select_size);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
            params.width = px;
            params.height = px;
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setBackgroundResource(ResourceIds.Color.image_topic_dotmasks_select);
        } else {
            int px = (int)this.getContext().getResources()
                            .getDimension(ResourceIds.Dimen.image_topic_dotmasks_normal_size);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
            params.width = px;
            params.height = px;
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setBackgroundResource(ResourceIds.Color.image_topic_dotmasks_normal);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the link given to addItem unchanged, which may be null.
        if (clickListener != null)
            clickListener.onTopicClick(items.get(position).link);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setItemSelectedChanged(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Binds each position to an ImageView sized width by width times ratio, read from the SD card
     * path when it can be.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View v, ViewGroup viewGroup) {
            ImageView view = null;
            // A recycled view is cast straight to ImageView because this adapter only ever creates
            // ImageViews.
            if (v == null) {
                view = new ImageView(context);
            } else {
                view = (ImageView)v;
            }
            // With no card or a null md5 the bundled poster is used; when the file yields a null
            // bitmap the poster is used as well.
            if (CommonUtils.isSdCardAvailable() && items.get(position).md5 != null) {
                Bitmap bmp = CommonUtils.loadSampledBitmap(baseDir + items.get(position).dir + "/"
                        + items.get(position).md5, width, (int)(width * ratio));
                view.setImageBitmap(bmp != null ? bmp : CommonUtils.decodeSampledResource(context
                        .getResources(), ResourceIds.Drawable.defaultposter_local, width,
                        (int)(width * ratio)));
            } else {
                view.setImageBitmap(CommonUtils.decodeSampledResource(context.getResources(),
                        ResourceIds.Drawable.defaultposter_local, width, (int)(width * ratio)));
            }
            view.setLayoutParams(new Gallery.LayoutParams(width, (int)(width * ratio)));
            view.setPadding(0, 0, 0, 0);
            // Records this view as the current one for the position, replacing any earlier entry.
            imageViews.put("" + position, view);
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ImageTopicItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Holder for one entry; addItem is where its fields are filled.
     */
    public class ImageTopicItem {

        public String title;
        public String md5;
        public String link;
        public String dir;
    }

    public interface GalleryListener {

        void onPageSelected(int position);

        boolean onPageLongClick(int position);
    }

    public interface TopicClickListener {

        /**
         * 在主题被点击时的监听。
         * 
         * @param url 主题所指向的url地址
         */
        void onTopicClick(String url);
    }
}
