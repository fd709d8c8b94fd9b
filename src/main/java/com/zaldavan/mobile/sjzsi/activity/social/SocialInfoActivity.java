/*
 * Shows the news section's home screen: a row of root catalogs, an optional second row of child
 * catalogs, and the news of the selected catalog, taken from a local store and refreshed from the
 * server. loadData draws what is stored at once and starts a catalog sync, whose result arrives in
 * syncHandler. News requests answer to listHandler, which redraws the first page, or to
 * pageHandler, which appends later rows. currentCatalogCode and pageIndex are shared state that
 * each catalog pick, sync result and refresh sets before loading. The banner and rows go into
 * newsContainer; tapping a row opens NewsActivity, and the search bar opens NewsSearchActivity.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.NetworkUtils;
import com.zaldavan.mobile.jar.module.app.UpdateChecker;
import com.zaldavan.mobile.jar.ui.HorizontialListView;
import com.zaldavan.mobile.jar.ui.ImageTopicView;
import com.zaldavan.mobile.jar.ui.PullToRefreshGridView;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.common.StoragePaths;
import com.zaldavan.mobile.sjzsi.model.Catalog;
import com.zaldavan.mobile.sjzsi.model.News;
import com.zaldavan.mobile.sjzsi.service.CatalogDao;
import com.zaldavan.mobile.sjzsi.service.GlobalConfigManager;
import com.zaldavan.mobile.sjzsi.service.NewsService;

import java.util.List;

/**
 * 社保资讯页
 */
@SuppressLint("HandlerLeak")
public class SocialInfoActivity extends IsBaseActivity implements
		View.OnClickListener, CommonUtils.ExitListener,
		PullToRefreshGridView.OnHeaderRefreshListener,
		PullToRefreshGridView.OnFooterRefreshListener {

	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * catalog数据访问层对象
	 */
	private CatalogDao catalogDao = new CatalogDao(this);
	/**
	 * 业务处理对象
	 */
	private NewsService newsService = new NewsService(this);
	/**
	 * 水平滑动列表
	 */
	private HorizontialListView topCatalogList;
	/**
	 * 水平滑动列表
	 */
	private HorizontialListView subCatalogList;
	/**
	 * 第二行Catalog数据布局
	 */
	private RelativeLayout subCatalogLayout;
	/**
	 * 中间内容信息
	 */
	private PullToRefreshGridView newsGrid;
	/**
	 * 内容信息
	 */
	private ScrollView scrollView;
	/**
	 * 内容容器
	 */
	private LinearLayout newsContainer;
	/**
	 * 加载中View
	 */
	private View loadingView;
	/**
	 * 失败View
	 */
	private LinearLayout notConnectedView;
	/**
	 * 搜索view
	 */
	private RelativeLayout searchLayout;
	/**
	 * 当前catalog的code
	 */
	private String currentCatalogCode = "";
	/**
	 * 分页索引
	 */
	private int pageIndex = 1;
	/**
	 * Receives the result of catalogDao.syncCatalog. For what 0, it reloads the news of the
	 * selected catalog; if no code is selected, it hides the loading view and the top row and
	 * shows the not-connected view, whose click reruns loadData. For what 1, it rebuilds the
	 * catalog rows from the store when the bundle's isReturnData flag is set, then loads news for
	 * currentCatalogCode.
	 */
	private Handler syncHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (currentCatalogCode != null && currentCatalogCode.length() > 0) {
					loadNews(currentCatalogCode);
				} else {
					loadingView.setVisibility(View.GONE);
					topCatalogList.setVisibility(View.GONE);
					notConnectedView.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (((Bundle) msg.obj).getBoolean("isReturnData")) {
					loadTopCatalogs();
				}
				loadNews(currentCatalogCode);
				break;
			}
		}
	};
	/**
	 * Receives first-page news requests from loadNews. The loading view is hidden for any message,
	 * but only what 1 redraws the list.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				String catalogCode = bundle.getString("catalogcode");
				// A late answer for a catalog that is no longer selected redraws nothing.
				if (bundle.getBoolean("isReturnData") && catalogCode.equals(currentCatalogCode)) {
					newsContainer.removeAllViews();
					// Redraws from the local store, so the screen shows what the fetch just saved
					// for page pageIndex.
					showCachedNews(catalogCode);
				}
				break;
			}
		}
	};
	/**
	 * After a page fetch, reads 10 news from the 1-based row pageIndex of the local store and
	 * appends them without clearing.
	 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading view is hidden for any message; only what 1 appends rows, and it reads
			// with the pageIndex that onHeaderRefresh already advanced before the request.
			loadingView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				String catalogCode = bundle.getString("catalogcode");
				List<News> newsList = newsService.getNewsPage(catalogCode,
						pageIndex, 10);
				addNewsItems(newsList);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_info_activity);
		// initViews must run first, because loadData and the methods it calls use the views looked
		// up there.
		this.initViews();
		this.loadData();
	}

	/**
	 * 视图初始化
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.txtvi_news_header);
		ImageView backButton = (ImageView) this
				.findViewById(R.id.imgvi_news_back);
		topCatalogList = (HorizontialListView) this
				.findViewById(R.id.listvi_horizontial_content);
		subCatalogList = (HorizontialListView) this
				.findViewById(R.id.listvi_horizontial_two_content);
		subCatalogLayout = (RelativeLayout) this
				.findViewById(R.id.line_two_catalog);
		newsGrid = (PullToRefreshGridView) this
				.findViewById(R.id.scrvi_middle_content_layout);
		scrollView = (ScrollView) this.findViewById(R.id.scrvi_content_layout);
		loadingView = this.findViewById(R.id.linla_home_loading);
		notConnectedView = (LinearLayout) this
				.findViewById(R.id.home_page_not_connected);
		searchLayout = (RelativeLayout) this
				.findViewById(R.id.rel_home_search_layout);

		newsGrid.setOnHeaderRefreshListener(this);
		newsGrid.setOnFooterRefreshListener(this);
		// Built in code as the scroll view's single child; the banner and every news row and
		// divider are added to it.
		newsContainer = new LinearLayout(this);
		newsContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		newsContainer.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(newsContainer);
		notConnectedView.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		this.searchLayout.setVisibility(View.VISIBLE);
		this.searchLayout.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The update check runs only with a connected network; the rest of loadData runs offline
		// too.
		if (NetworkUtils.hasConnectedNetwork(this)) {
			// 检查是否有更新的版本
			new UpdateChecker(SocialInfoActivity.this, R.drawable.ic_launcher,
					false, "http://203.0.113.4:7001/SIAPPServer/",
					"getPubBiData.do", StoragePaths.appUpdateDir,
					getResources().getString(R.string.app_name))
					.checkUpdate(null);
		}
		titleView.setText(R.string.mian_social_security);
		// With no root catalogs stored, only the loading view is shown and the rows wait for the
		// sync result in syncHandler. Otherwise the stored catalogs and news are drawn at once,
		// and the sync still runs so syncHandler can refresh them.
		List<Catalog> catalogList = catalogDao.queryRootCatalogs();
		if (catalogList == null || catalogList.isEmpty()) {
			this.loadingView.setVisibility(View.VISIBLE);
			this.catalogDao.syncCatalog(this, AppKeys.catalogMd5, syncHandler);
		} else {
			loadTopCatalogs();
			// loadTopCatalogs has just set currentCatalogCode, so this shows the stored news of
			// that catalog.
			this.showCachedNews(currentCatalogCode);
			this.catalogDao.syncCatalog(this, AppKeys.catalogMd5, syncHandler);
		}
	}

	/**
	 * 加载第二行Catalog数据
	 * 
	 * @param data
	 */
	private void loadSubCatalogs(List<Catalog> data) {
		// A new adapter is built on each call and position 0 is selected, which matches callers
		// setting currentCatalogCode to the first child. Picking a child selects it, resets
		// pageIndex to 1, clears the list and loads that child's news.
		final TwoLevelAdapter subAdapter = new TwoLevelAdapter(
				SocialInfoActivity.this);
		for (int i = 0; i < data.size(); i++) {
			Catalog catalog = data.get(i);
			subAdapter.addItem(catalog.getCatalogcode(),
					catalog.getCatalogname());
		}
		subCatalogList.setAdapter(subAdapter);
		this.subCatalogList.setOnItemClickListener(subAdapter);
		subAdapter.setSelectedPosition(0);
		subAdapter.refresh();
		subAdapter.listener = new TwoLevelAdapter.TwoLevelClickListener() {
			@Override
			public void onItemPicked(int position, String code) {
				currentCatalogCode = code;
				pageIndex = 1;
				subAdapter.setSelectedPosition(position);
				subAdapter.refresh();
				newsContainer.removeAllViews();
				loadNews(code);
			}
		};
	}

	/**
	 * 加载主菜单第一层Catalog数据
	 */
	private void loadTopCatalogs() {
		// Selects the first root catalog. If that root has children, its first child becomes
		// current and the second row slides in. Otherwise the root itself becomes current and the
		// second row is hidden. For example, with roots A and B where A has children A1 and A2,
		// the current code is A1; if A had no children, it would be A. With no roots stored, it
		// returns early and leaves currentCatalogCode as it was.
		List<Catalog> rootCatalogs = catalogDao.queryRootCatalogs();
		if (rootCatalogs == null || rootCatalogs.isEmpty()) {
			return;
		}
		List<Catalog> catalogList = this.catalogDao
				.queryCatalogsByParent(rootCatalogs.get(0).getCatalogcode());
		if (catalogList != null && !catalogList.isEmpty()) {
			currentCatalogCode = catalogList.get(0).getCatalogcode();
			this.showSubCatalog();
			loadSubCatalogs(catalogList);
		} else {
			subCatalogLayout.setVisibility(View.GONE);
			subCatalogList.setVisibility(View.GONE);
			currentCatalogCode = rootCatalogs.get(0).getCatalogcode();
		}
		SingleLineAdapter topAdapter = new SingleLineAdapter(
				SocialInfoActivity.this);
		for (int i = 0; i < rootCatalogs.size(); i++) {
			Catalog catalog = rootCatalogs.get(i);
			topAdapter.addItem(catalog.getCatalogcode(),
					catalog.getCatalogname());
		}
		topCatalogList.setAdapter(topAdapter);
		topCatalogList.setOnItemClickListener(topAdapter);
		topAdapter.setSelectedPosition(0);
		topAdapter.refresh();
		// position indexes into the rootCatalogs list read when this adapter was built. After each
		// pick, pageIndex is reset to 1, the list is cleared and the news of the new current code
		// is loaded.
		topAdapter.listener = new SingleLineAdapter.SingleLineClickListener() {
			@Override
			public void onItemPicked(int position, String code) {
				List<Catalog> child = catalogDao
						.queryCatalogsByParent(rootCatalogs.get(position)
								.getCatalogcode());
				topAdapter.setSelectedPosition(position);
				topAdapter.refresh();
				if (child == null || child.isEmpty()) {
					subCatalogLayout.setVisibility(View.GONE);
					subCatalogList.setVisibility(View.GONE);
					currentCatalogCode = code;
				} else {
					// The slide-in plays only when the second row is not already on screen, so
					// moving between roots that both have children does not replay it.
					if (!subCatalogList.isShown()) {
						SocialInfoActivity.this.showSubCatalog();
					}
					loadSubCatalogs(child);
					currentCatalogCode = child.get(0).getCatalogcode();
				}
				pageIndex = 1;
				newsContainer.removeAllViews();
				loadNews(currentCatalogCode);
			}
		};
	}

	/**
	 * 显示二级分类
	 */
	private void showSubCatalog() {
		// Moves the layout from one of its own heights above into its place over 200 ms.
		TranslateAnimation slideDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideDown.setDuration(200);
		subCatalogLayout.startAnimation(slideDown);
		this.subCatalogList.setVisibility(View.VISIBLE);
		this.subCatalogLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载新闻数据，有缓存时先显示缓存
	 */
	private void loadNews(String catalogcode) {
		// If the store holds a latest md5 for this catalog, the stored news is shown at once with
		// no loading view; otherwise the loading view is shown. In both cases page "1" with a size
		// of "10" and an empty start marker is requested, and the answer goes to listHandler.
		String latestMd5 = newsService.getLatestNewsMd5(catalogcode);
		if (latestMd5 != null && latestMd5.length() > 0) {
			showCachedNews(catalogcode);
			newsService.getNewsList(SocialInfoActivity.this,
					catalogcode, "", "1", "10", listHandler);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			newsService.getNewsList(SocialInfoActivity.this,
					catalogcode, "", "1", "10", listHandler);
		}
	}

	/**
	 * 将本地新闻数据显示到界面
	 * 
	 * @param catalogcode
	 */
	private void showCachedNews(String catalogcode) {
		// Clears the container and reads 10 stored news at pageIndex. If there are none, the
		// container stays empty and no banner is drawn; otherwise the banner is added first so it
		// sits above the rows.
		newsContainer.removeAllViews();
		List<News> newsList = newsService.getNewsPage(catalogcode,
				pageIndex, 10);
		if (newsList == null || newsList.size() <= 0) {
			return;
		}
		showBanner();
		// 显示新闻条目
		addNewsItems(newsList);
	}

	private void showBanner() {
		// Reads up to 5 big-image news of currentCatalogCode; with none, no banner is added.
		List<News> bigImageNews = newsService.getBigImageNewsPage(
				currentCatalogCode, pageIndex, 5);
		// 是否进入轮播图显示
		if (bigImageNews == null || bigImageNews.size() == 0) {
			return;
		}
		ImageTopicView imageTopic = new ImageTopicView(this);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		imageTopic.setConfig(StoragePaths.imageDir,
				"http://203.0.113.4:7001/SIAPPServer/", screenWidth, 0.5);
		// Caps the number of slides at 5. For example, 3 big-image news give 3 slides and 8 would
		// give 5.
		int size = 5;
		if (bigImageNews.size() < 5) {
			size = bigImageNews.size();
		}
		for (int i = 0; i < size; i++) {
			News news = bigImageNews.get(i);
			imageTopic.addItem(String.valueOf(news.get_id()), news.getMd5(),
					news.getTitle(), news.getBigimage());
			// The same listener is assigned on every pass. A topic click passes an id to openNews,
			// which looks it up in the local store.
			imageTopic.clickListener = new ImageTopicView.TopicClickListener() {
				@Override
				public void onTopicClick(String newsId) {
					openNews(newsId);
				}
			};
		}
		newsContainer.addView(imageTopic);
		imageTopic.refresh();
	}

	/**
	 * 动态创建每条新闻显示
	 * 
	 * @param newsList
	 */
	private void addNewsItems(List<News> newsList) {
		// Appends without clearing, adding two children per news: the row and a divider. Each
		// row's tag is its local _id as a string, which onClick passes to openNews.
		for (int i = 0; i < newsList.size(); i++) {
			News news = newsList.get(i);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.common_newslist_item_layout,
					null);
			ImageView imgview = (ImageView) view
					.findViewById(android.R.id.icon);
			TextView titleTxt = (TextView) view
					.findViewById(android.R.id.text1);
			TextView timeTxt = (TextView) view.findViewById(android.R.id.text2);
			titleTxt.setText(news.getTitle());
			imgview.setVisibility(View.GONE);
			timeTxt.setText(news.getInitdate());
			timeTxt.setGravity(Gravity.RIGHT);
			view.setTag(String.valueOf(news.get_id()));
			view.setOnClickListener(this);
			View line = LayoutInflater.from(this).inflate(R.layout.line_list,
					null);
			newsContainer.addView(view);
			newsContainer.addView(line);
		}
	}

	/**
	 * 打开一条新闻
	 * 
	 * @param newsId
	 */
	private void openNews(String newsId) {
		// Looks the news up in the local store by id; if it is not there, only a toast is shown.
		// Otherwise NewsActivity gets the same extras as from the search screen.
		News news = newsService.getNewsById(newsId);
		if (news != null) {
			Catalog catalog = catalogDao.queryCatalogByCode(news
					.getCatalogcode());
			Intent intent = new Intent(this, NewsActivity.class);
			// 传递新闻id值
			intent.putExtra("newsid", news.getMd5());
			// 传递新闻所属的catalog值
			intent.putExtra("catalogName", catalog.getCatalogname());
			// 标题
			intent.putExtra("title", news.getTitle());
			// 时间
			intent.putExtra("publishtime", news.getInitdate());
			// 新闻来源
			intent.putExtra("source", news.getSource());
			this.startActivityForResult(intent, 2);
		} else {
			ToastManager.getInstance().showText(this, "当前新闻已不存在！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the exit dialog with this activity as its listener; the method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showExitDialog(this, this);
		}
		return false;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshGridView view) {
		newsGrid.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each news item adds two children (the row and a divider), plus one for a banner, so
				// this is the number of news shown (21 children give 10); the next rows start after it.
				pageIndex = newsContainer.getChildCount() / 2;
				if (pageIndex == 0) {
					pageIndex = 1;
				}
				// Online, the md5 stored at index pageIndex is sent as the start marker and
				// pageIndex is advanced. For example, with 10 news shown, pageIndex becomes 10,
				// the marker is the md5 at "10" and the request asks for "11" with a size of "10".
				// pageHandler then appends the rows. Offline, the advanced pageIndex is read
				// straight from the store and appended here.
				if (NetworkUtils.hasConnectedNetwork(SocialInfoActivity.this)) {
					String startTime = newsService.getNewsMd5AtIndex(
							currentCatalogCode, String.valueOf(pageIndex));
					pageIndex++;
					newsService.getNewsList(SocialInfoActivity.this,
							currentCatalogCode, startTime, String.valueOf(pageIndex), "10",
							pageHandler);
				} else {
					pageIndex++;
					List<News> newsList = newsService.getNewsPage(
							currentCatalogCode, pageIndex, 10);
					if (newsList != null && newsList.size() > 0) {
						addNewsItems(newsList);
					}
				}
				// Marked complete right after the request is sent, before pageHandler receives the
				// answer.
				newsGrid.onHeaderRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshGridView view) {
		newsGrid.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the list and resets pageIndex to 1, then reloads through loadNews whether
				// or not a network is connected; loadNews shows stored news first when it has any.
				newsContainer.removeAllViews();
				pageIndex = 1;
				if (NetworkUtils.hasConnectedNetwork(SocialInfoActivity.this)) {
					loadNews(currentCatalogCode);
				} else {
					loadNews(currentCatalogCode);
				}
				newsGrid.onFooterRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The search bar opens NewsSearchActivity; the not-connected view hides itself, shows the
		// top row again and reruns loadData; news rows pass their id tag to openNews.
		switch (v.getId()) {
		case R.id.rel_home_search_layout:
			intent = new Intent(this, NewsSearchActivity.class);
			this.startActivity(intent);
			break;
		case R.id.home_page_not_connected:
			notConnectedView.setVisibility(View.GONE);
			topCatalogList.setVisibility(View.VISIBLE);
			loadData();
			break;
		case R.id.twoitem_common_newslist_item_layout:
			this.openNews((String) v.getTag());
			break;
		}
	}

	@Override
	public void onResult(boolean result) {
		// Called through the ExitListener given to showExitDialog; when result is true, the stored
		// username, password and login token are overwritten with empty strings.
		if (result) {
			GlobalConfigManager globalConfigManager = new GlobalConfigManager(
					this);
			// 保存数据
			globalConfigManager.saveConfig("username", "");
			globalConfigManager.saveConfig("password", "");
			globalConfigManager.saveConfig("login_token", "");
		}
	}
}
