/*
 * Shows one news article as a list of typed sections. The intent extras give the article id and
 * the header fields. If NewsService has no stored sections for the id, getNewsContent is called
 * with a local handler, and message 1 on that handler carries an id in a Bundle that goes to
 * showNews. Otherwise showNews runs at once. showNews reads the sections again, turns each one
 * into a list item, configures the NewsDetailListView and builds it.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.NewsDetailListView;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.StoragePaths;
import com.zaldavan.mobile.sjzsi.model.NewsSection;
import com.zaldavan.mobile.sjzsi.model.Resources;
import com.zaldavan.mobile.sjzsi.service.NewsService;
import com.zaldavan.mobile.sjzsi.service.ResourceService;

import java.util.List;

/**
 * 资讯详情
 */
@SuppressLint("HandlerLeak")
public class NewsActivity extends IsBaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private String newsId;
	private String catalogName;
	private String title;
	private String publishTime;
	private String source;
	private NewsService newsSectionStore = new NewsService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		readIntentExtras();
		initViews();
		loadSections();
	}

	/**
	 * Any missing extra comes back from getStringExtra as null and is passed unchanged to the
	 * header text and the list view.
	 */
	private void readIntentExtras() {
		newsId = getIntent().getStringExtra("newsid");
		catalogName = getIntent().getStringExtra("catalogName");
		title = getIntent().getStringExtra("title");
		publishTime = getIntent().getStringExtra("publishtime");
		source = getIntent().getStringExtra("source");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imgvi_news_back);
		backButton.setOnClickListener(this);
		TextView catalogNameText = (TextView) findViewById(R.id.txtvi_news_header);
		catalogNameText.setText(catalogName);
	}

	/**
	 * An empty list counts the same as null, so an article with zero stored sections also goes
	 * through getNewsContent.
	 */
	private void loadSections() {
		List<NewsSection> sections = newsSectionStore.getNewsSections(newsId);
		if (sections == null || sections.size() == 0) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// Uses the id carried in the message instead of the field, so showNews
						// renders the article that the reply names.
						Bundle bundle = (Bundle) msg.obj;
						String newsid = bundle.getString("newsid");
						showNews(newsid);
						break;
					}
				}
			};
			newsSectionStore.getNewsContent(this, newsId, handler, true);
		} else {
			showNews(newsId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			finish();
			break;
		}
	}

	public void showNews(String newsId) {
		NewsService newsSectionStore = new NewsService(this);
		ResourceService resourceStore = new ResourceService(this);
		final List<NewsSection> sections = newsSectionStore
				.getNewsSections(newsId);
		NewsDetailListView listView = (NewsDetailListView) findViewById(R.id.main_listview);

		// The footer button returns RESULT_OK with an empty intent to the caller and closes the
		// article.
		listView.footerListener = new NewsDetailListView.FooterButtonListener() {
			@Override
			public void onFooterButtonClick() {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		};

		// Tapping an image opens PhotoView, passing the tapped path as the imagePath extra.
		listView.imageClickCallback = new NewsDetailListView.ImageClickCallback() {
			@Override
			public void onImageClick(String imagePath) {
				Intent intent = new Intent(NewsActivity.this, PhotoView.class);
				intent.putExtra("imagePath", imagePath);
				startActivity(intent);
			}
		};

		listView.setScreenWidth(getWindowManager().getDefaultDisplay()
				.getWidth());

		for (int i = 0; i < sections.size(); i++) {
			NewsSection section = sections.get(i);

			String type = section.getSectiontype(); // 数据种类
			String text = section.getTexthint();// 文本内容
			String resMd5 = section.getResourcemd5();// 资源内容
			// Every section whose type is not 1 looks up its Resources record by md5. For example,
			// md5 abc with extension jpg gives the file name abc.jpg, and the path is the fixed
			// server base followed by respath.
			String path = "";
			String fileName = "";
			String resName = "";
			if (!type.equals("1")) {
				Resources res = resourceStore.getResourceByMd5(resMd5);
				String extName = res.getResextname();
				resName = res.getResname();
				path = "http://203.0.113.10:7001/SIAPPServer/".concat(res.getRespath());
				fileName = resMd5.concat(".").concat(extName);
			}

			// Type 1 adds text, 2 a picture, 3 audio, 4 video and 5 an attachment. Any other value
			// adds no item but still does the resource lookup above.
			if (type.equals("1")) {
				listView.addTextItem(text);
			} else if (type.equals("2")) {
				listView.addPictureItem(path, fileName, resName);
			} else if (type.equals("3")) {
				// Audio and video also pass the section's text hint. Video receives no file name,
				// only the path and the resource name.
				listView.addAudioItem(path, fileName, resName, null, null, text);
			} else if (type.equals("4")) {
				listView.addVideoItem(path, resName, null, null, text);
			} else if (type.equals("5")) {
				listView.addAttachment(path, resName, fileName);
			}
		}

		listView.setActivity(this);

		// The same value, 10 dip converted by dipToPx, pads the left, right, top and bottom.
		int padding = CommonUtils.dipToPx(this, 10.0f);
		listView.setHorizontalPadding(padding, padding);
		listView.setVerticalPadding(padding, padding);
		listView.setNetwork2G3G(1);
		int fontColor = getResources().getColor(R.color.news_text_black);
		listView.setFontColor(fontColor);
		listView.setWordSpacing(1.0f);
		listView.setLineSpacing(5.0f, 1.2f);
		listView.setFontSize(2);
		listView.setNewsID(newsId);
		listView.setCatalogName(getIntent().getStringExtra("catalogName"));
		listView.setHeaderInfo(title, publishTime, source, 0, fontColor, 2,
				fontColor);
		listView.setImageSavePath(StoragePaths.imageDir);
		listView.setAccessorySavePath(StoragePaths.accessoryDir);
		// Called after every item and setting has been added, so the list is built from the
		// complete configuration.
		listView.buildList();
	}

}
