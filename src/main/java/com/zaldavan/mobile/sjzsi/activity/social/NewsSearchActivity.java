/*
 * Lets the user search news by keyword and lists the results as tappable rows. Tapping a row opens
 * NewsActivity for that news. search() sends the keyword to NewsService.searchNews in pages of 30,
 * and newsListCallback adds the returned rows to a LinearLayout inside the scroll view. The fields
 * page and keyword are shared by search(), both pull refresh handlers and the callback. search()
 * and the footer pull reset page to 1 and clear the rows, while the header pull moves page forward
 * and the callback appends. Any click, and any touch on the grid, the scroll view or the screen,
 * hides the soft keyboard.
 */
package com.zaldavan.mobile.sjzsi.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.PullToRefreshGridView;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.Catalog;
import com.zaldavan.mobile.sjzsi.model.News;
import com.zaldavan.mobile.sjzsi.service.CatalogDao;
import com.zaldavan.mobile.sjzsi.service.NewsService;

import java.util.List;

/**
 * 新闻搜索界面
 * 
 */
public class NewsSearchActivity extends IsBaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
		PullToRefreshGridView.OnHeaderRefreshListener,
		PullToRefreshGridView.OnFooterRefreshListener, TextWatcher {

	/**
	 * 标题
	 */
	@ViewInject(id = R.id.txtvi_news_header)
	private TextView titleView;
	/**
	 * 返回按钮
	 */
	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backButton;
	/**
	 * 输入框布局
	 */
	@ViewInject(id = R.id.rela_search_frame_layout)
	private RelativeLayout searchFrame;
	/**
	 * 输入框
	 */
	@ViewInject(id = R.id.edttxt_input_search_text)
	private EditText searchInput;
	/**
	 * 关闭图标
	 */
	@ViewInject(id = R.id.imgvi_search_close_icon)
	private ImageView closeIcon;
	/**
	 * 搜索按钮
	 */
	@ViewInject(id = R.id.btn_search_Button)
	private Button searchButton;
	/**
	 * 加载中View
	 */
	@ViewInject(id = R.id.linla_news_search_loading)
	private View loadingView;
	/**
	 * 新闻列表
	 */
	@ViewInject(id = R.id.grid_news_search_content_layout)
	private PullToRefreshGridView contentGrid;
	/**
	 * 新闻列表滚动条
	 */
	@ViewInject(id = R.id.scrvi_news_search_content_layout)
	private ScrollView scrollView;
	/**
	 * 列表容器
	 */
	private LinearLayout listLayout;
	/**
	 * 列表页码
	 */
	private int page = 1;
	/**
	 * 搜索为空提示语
	 */
	private String resultTips = "";
	/**
	 * 搜索关键字
	 */
	private String keyword = "";

	/**
	 * service对象定义，以供调用新闻搜索
	 */
	private NewsService newsService = new NewsService(this);
	/**
	 * Used only by openNews, to turn the catalog code of a tapped news into a catalog name for
	 * NewsActivity.
	 */
	private CatalogDao catalogDao = new CatalogDao(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_search_activity);
		// initViews calls methods on the @ViewInject fields, so those fields must already hold
		// this layout's views when it runs.
		initViews();
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		titleView.setText(getResources().getString(
				R.string.news_search_actitivy_title));
		searchInput.setHint(getResources().getString(
				R.string.news_search_actitivy_search_hint));
		// The activity handles clicks, text changes, focus, both refresh directions and touches
		// itself; onClick tells the back, search and close buttons and the result rows apart by
		// view id.
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(this);
		contentGrid.setOnHeaderRefreshListener(this);
		contentGrid.setOnFooterRefreshListener(this);
		// Both touch listeners return false, so after the keyboard is hidden the gesture still
		// reaches the grid and the scroll view.
		contentGrid.setOnTouchListener(this);
		scrollView.setOnTouchListener(this);
		// Built in code as the scroll view's single child, vertical and full width, so every
		// result row and divider the callback creates is stacked inside it.
		listLayout = new LinearLayout(this);
		listLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(listLayout);
		CommonUtils.showKeyboardDelayed(this, searchInput);
		// Read once here; the callback shows it as a toast when the first page of a search comes
		// back empty.
		resultTips = getResources().getString(
				R.string.news_search_actitivy_search_result_tips);
	}

	/**
	 * 点击事件处理(non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Runs before the switch, so the keyboard is hidden for every click, including taps on
		// result rows.
		CommonUtils.hideSoftInput(this, searchInput);
		switch (v.getId()) {
		case R.id.btn_search_Button:
			// 搜索按钮
			this.search();
			break;
		case R.id.imgvi_news_back:
			// 回退按钮
			this.finish();
			break;
		case R.id.imgvi_search_close_icon:
			// 清空操作
			this.searchInput.setText("");
			break;
		// Result rows inflated in newsListCallback register this activity as their click listener
		// and arrive here, carrying their News as the tag.
		case R.id.twoitem_common_newslist_item_layout:
			// 查看具体内容详情
			this.openNews((News) v.getTag());
			break;
		}
	}

	/**
	 * 点击查看新闻详情
	 * 
	 * @param news
	 *            the news that the tapped row shows
	 */
	private void openNews(News news) {
		Intent intent = new Intent(this, NewsActivity.class);
		Catalog catalog = this.catalogDao.queryCatalogByCode(news
				.getCatalogcode());
		// 传递新闻id值
		intent.putExtra("newsid", news.getMd5());
		// When the code has no catalog, or the catalog has no name, a fixed string resource is
		// sent instead, so NewsActivity always receives a catalogName extra.
		if (catalog != null && catalog.getCatalogname() != null) {
			// 传递新闻所属的catalog值
			intent.putExtra("catalogName", catalog.getCatalogname());
		} else {
			intent.putExtra("catalogName", getResources().getString(
					R.string.mian_social_security));
		}
		// 标题
		intent.putExtra("title", news.getTitle());
		// 时间
		intent.putExtra("publishtime", news.getInitdate());
		// 新闻来源
		intent.putExtra("source", news.getSource());
		this.startActivityForResult(intent, 2);
	}

	/**
	 * 搜索事件处理
	 */
	private void search() {
		// Stored in the field so later refreshes reuse this keyword even after the input changes.
		// For example, "  pension " becomes "pension", while input of only spaces trims to length
		// 0 and just shows the hint text as a toast.
		keyword = searchInput.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastManager.getInstance().showText(
					NewsSearchActivity.this,
					getResources().getString(
							R.string.news_search_actitivy_search_hint));
		} else {
			// The old rows are cleared and page is reset before the first page is requested, as
			// page "1" with a page size of "30", both passed as strings.
			listLayout.removeAllViews();
			page = 1;
			// Stays visible until newsListCallback hides it, whether or not the search succeeds.
			loadingView.setVisibility(View.VISIBLE);
			this.newsService.searchNews(this, keyword, String.valueOf(page),
					"30", newsListCallback);
		}
	}

	/**
	 * 新闻搜索完成后回调函数
	 */
	NewsService.NewsListCallback newsListCallback = new NewsService.NewsListCallback() {
		@Override
		public void onResult(boolean resultFlag, List<News> newsList) {
			loadingView.setVisibility(View.GONE);
			// Rows are appended to whatever listLayout already holds; only search() and the footer
			// refresh clear it. Each row's tag is the news it shows, which openNews reads back.
			if (resultFlag && newsList != null && newsList.size() > 0) {
				// Shown again here because an earlier empty first page may have hidden the grid.
				contentGrid.setVisibility(View.VISIBLE);
				News news = null;
				for (int i = 0, len = newsList.size(); i < len; i++) {
					news = newsList.get(i);
					LayoutInflater inflater = LayoutInflater
							.from(NewsSearchActivity.this);
					View view = inflater.inflate(
							R.layout.common_newslist_item_layout, null);
					// 设置标题
					ImageView imgview = (ImageView) view
							.findViewById(android.R.id.icon);
					TextView titleTxt = (TextView) view
							.findViewById(android.R.id.text1);
					TextView timeTxt = (TextView) view
							.findViewById(android.R.id.text2);
					titleTxt.setText(news.getTitle());
					// The icon is hidden, so each row shows only the title and the date.
					imgview.setVisibility(View.GONE);
					// 设置时间
					timeTxt.setText(news.getInitdate());
					view.setTag(news);
					view.setOnClickListener(NewsSearchActivity.this);
					// 添加分割线
					View line = LayoutInflater.from(NewsSearchActivity.this)
							.inflate(R.layout.line_list, null);
					// Each news adds two children, its row followed by a divider.
					listLayout.addView(view);
					listLayout.addView(line);
				}
			} else {
				// An empty or failed answer changes the screen only on page 1. After a header pull
				// has raised page to, say, 3 and nothing comes back, the rows already shown stay,
				// no toast appears and page keeps the value 3.
				if (page == 1) {
					contentGrid.setVisibility(View.GONE);
					ToastManager.getInstance().showText(
							NewsSearchActivity.this, resultTips);
				}
			}
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false so the touch is not consumed and scrolling still works.
		CommonUtils.hideSoftInput(this, this.searchInput);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles touches that no child view consumed, hiding the keyboard before the default
		// handling.
		CommonUtils.hideSoftInput(this, this.searchInput);
		return super.onTouchEvent(event);
	}

	@Override
	public void afterTextChanged(Editable edit) {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {

	}

	/**
	 * 文本改变时的事件处理，控制关闭按钮是否显示
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// Checks the input's full text rather than the change counts, so the close icon shows only
		// while the box is non-empty; clearing it through the close icon hides the icon again
		// through this same callback.
		if (this.searchInput.getText().length() > 0) {
			this.closeIcon.setVisibility(View.VISIBLE);
		} else {
			this.closeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 聚焦和丢焦处理
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus shows the focused background and the keyboard; losing focus restores the
		// normal background and hides the keyboard.
		if (hasFocus) {
			this.searchFrame.setBackgroundResource(R.drawable.input_focused);
			CommonUtils.showSoftInput(this, this.searchInput);
		} else {
			this.searchFrame.setBackgroundResource(R.drawable.input_normal);
			CommonUtils.hideSoftInput(this, this.searchInput);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshGridView view) {
		// Posted with a 100 ms delay on the grid, so the work runs on the UI thread. The header
		// refresh is marked complete as soon as the request is sent, not when the answer arrives.
		contentGrid.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request, so the first header pull after a search asks for
				// page 2, and the callback appends those rows below page 1.
				page++;
				newsService.searchNews(NewsSearchActivity.this, keyword,
						String.valueOf(page), "30", newsListCallback);
				contentGrid.onHeaderRefreshComplete();
			}
		}, 100);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshGridView view) {
		contentGrid.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets to page 1 and clears the rows, then requests the first page again for the
				// stored keyword.
				page = 1;
				listLayout.removeAllViews();
				newsService.searchNews(NewsSearchActivity.this, keyword,
						String.valueOf(page), "30", newsListCallback);
				contentGrid.onFooterRefreshComplete();
			}
		}, 100);
	}
}
