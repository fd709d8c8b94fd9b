/*
 * Tests the news tab, a news article with its pictures, audio and video, the photo view and the
 * search, all against the stub from AppHost. External storage is mounted before each start, and
 * the stub is stopped after each test. Screens are opened by tapping and then following what the
 * app started. Most checks poll with waitFor because the stub's answers and the file downloads
 * finish while the looper runs. Some tests restart the stub on an edited copy of its data in a
 * temporary folder, and the player tests record MediaPlayer instances and their sources through
 * ShadowMediaPlayer hooks.
 */
package com.zaldavan.mobile.sjzsi.activity;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.PlayAudioActivity;
import com.zaldavan.mobile.jar.PlayVideoActivity;
import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.ui.ImageTopicView;
import com.zaldavan.mobile.jar.ui.image.GestureImageView;
import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.activity.social.NewsActivity;
import com.zaldavan.mobile.sjzsi.activity.social.NewsSearchActivity;
import com.zaldavan.mobile.sjzsi.activity.social.PhotoView;
import com.zaldavan.mobile.sjzsi.activity.social.SocialInfoActivity;
import com.zaldavan.mobile.sjzsi.common.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The news tab, a news with its media, the photo view and the search, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The first news's md5; its pictures are saved under StoragePaths.imageDir in a folder of that
	 * name.
	 */
	private static final String FIRST_NEWS = "3c862584d68d3ba28d550a96e41ce918";
	/**
	 * Prefix of the stub's resource URLs; appending an md5 gives the data source that a player is
	 * expected to receive.
	 */
	private static final String STUB_FILES = "http://127.0.0.1:7001/SIAPPServer/getResource.do?md5=";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A device with its SD card in (Robolectric's external storage, a temporary folder). */
	@Before
	public void start() {
		// Set before any screen starts; the picture checks below wait for files under
		// StoragePaths.imageDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.start();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void newsTabShowsTheFirstCatalogWithItsBanner() throws Exception {
		SocialInfoActivity news = openTab();
		// Three first-level catalogs, with two second-level ones under the first.
		assertEquals(3, ((ViewGroup) news.findViewById(R.id.listvi_horizontial_content)).getChildCount());
		ViewGroup second = news.findViewById(R.id.listvi_horizontial_two_content);
		assertEquals(2, second.getChildCount());
		// 36dp at density 2.
		assertEquals(72, second.getChildAt(0).findViewById(R.id.common_single_line_center_layout).getLayoutParams().height);
		assertEquals("城乡居民医疗保险集中缴费工作全面启动", titles(news).get(0));
		// The list's first child is the banner; its two dots stand for two banner pictures, and
		// the banner's picture must then be downloaded.
		ImageTopicView banner = (ImageTopicView) list(news).getChildAt(0);
		assertEquals(2, ((ViewGroup) banner.findViewById(ResourceIds.Id.common_imagetopic_dotmasks)).getChildCount());
		waitFor(() -> new File(StoragePaths.imageDir + FIRST_NEWS + "/0fac12967fb54500e1ab80a264507ab5").isFile());
	}

	@Test
	public void anotherCatalogShowsItsOwnNews() throws Exception {
		SocialInfoActivity news = openTab();
		// Item 1 of the second-level row loads that catalog's four news in place of the first
		// page.
		pick(news, R.id.listvi_horizontial_two_content, 1);
		waitFor(() -> titles(news).equals(Arrays.asList("关于国庆节期间社保经办业务安排的通知", "关于调整社会保险缴费基数上下限的公告",
				"关于开展社保卡信息核对工作的通知", "关于系统升级暂停部分业务办理的公告")));

		// First-level catalog 2 shows three news and hides the second-level row.
		pick(news, R.id.listvi_horizontial_content, 2);
		waitFor(() -> titles(news).equals(Arrays.asList("社保卡补办流程", "退休申报需要准备的材料", "失业保险金申领指南")));
		assertEquals(View.GONE, news.findViewById(R.id.line_two_catalog).getVisibility());
	}

	@Test
	public void headerPullAddsTheNextPageAndFooterPullReloads() throws Exception {
		SocialInfoActivity news = openTab();
		View grid = news.findViewById(R.id.scrvi_middle_content_layout);
		// Dragging 300 px down on the header adds the next page, so the 10 rows grow to 12.
		pull(grid, 300);
		waitFor(() -> titles(news).size() == 12);
		assertEquals("上半年新增参保人数超过五万", titles(news).get(11));

		((ScrollView) news.findViewById(R.id.scrvi_content_layout)).scrollTo(0, Integer.MAX_VALUE);
		// With the content scrolled to the bottom, dragging up pulls the footer, which reloads the
		// first page and brings the list back to 10 rows.
		pull(grid, -300);
		waitFor(() -> titles(news).size() == 10);
	}

	@Test
	public void retryFollowsAFailureAndStoredNewsShowWithoutNetwork() throws Exception {
		// The stub is stopped before the launch, so the first load fails and the retry view
		// appears; the stub comes back before the tap.
		AppHost.stop();
		SocialInfoActivity failed = follow(AppHost.launch());
		View retry = failed.findViewById(R.id.home_page_not_connected);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		AppHost.start();
		retry.performClick();
		waitFor(() -> titles(failed).size() == 10);

		// Offline with the stub gone: the stored catalogs and news show at once.
		AppHost.stop();
		// No active network; the new launcher's tab must show the 10 stored news at once, without
		// waitFor.
		shadowOf((ConnectivityManager) failed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(10, titles(follow(AppHost.launch())).size());
	}

	@Test
	public void newsShowsTextAndPictureAndThePictureOpensThePhotoView() throws Exception {
		NewsActivity article = openFirstNews();
		waitFor(() -> shows(article, "正式启动"));
		// The article's picture is downloaded into the first news's folder before its view is
		// shown.
		File picture = new File(StoragePaths.imageDir + FIRST_NEWS + "/46a6b853f2ca9e3ca911b907b944f14f");
		waitFor(picture::isFile);

		waitFor(() -> shown(article, ResourceIds.Id.imgvi_news_son_pictures) != null);
		shown(article, ResourceIds.Id.imgvi_news_son_pictures).performClick();
		PhotoView photo = follow(article);
		// Tapping the picture opens the photo view with the downloaded file's path as imagePath.
		assertEquals(picture.getPath(), photo.getIntent().getStringExtra("imagePath"));
		assertNotNull(((GestureImageView) photo.findViewById(R.id.gesture_photo_view)).getDrawable());
	}

	@Test
	public void audioAndVideoPlayTheStubsFilesAndTheAttachmentIsLinked() throws Exception {
		List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
		// Records every source any player is given and reports 1000 ms of media, so the sources
		// count as playable.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		NewsActivity article = openFirstNews();
		ListView sections = article.findViewById(R.id.main_listview);
		waitFor(() -> sections.getCount() > 6);
		// Selecting the last section brings the attachment row and the media rows into view, so
		// shown() can find them.
		sections.setSelection(sections.getCount() - 1);
		idle();
		assertTrue(shows(article, "附件：集中缴费须知"));

		shown(article, ResourceIds.Id.vdovi_news_son_audio).performClick();
		assertEquals(PlayAudioActivity.class, follow(article).getClass());
		waitFor(() -> played.contains(DataSource.toDataSource(STUB_FILES + "50369f82fd6ba4a7757b613eb1c5599b")));

		shown(article, ResourceIds.Id.vdovi_news_son_video).performClick();
		PlayVideoActivity video = follow(article);
		// The video starts once its surface is there.
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) video.findViewById(ResourceIds.Id.suvi_news_play)).getFakeSurfaceHolder();
		// Each registered callback is told that the surface exists, which starts the video.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		waitFor(() -> played.contains(DataSource.toDataSource(STUB_FILES + "14edcdc70f2bc305654063471ba9717b")));
	}

	@Test
	public void playersLeftWithinTheStartDelayStayStopped() throws Exception {
		// players() is called before any screen starts, so index 0 is the audio screen's player
		// and index 1 the video screen's.
		List<MediaPlayer> players = players();
		// The audio screen is left at once and the video screen right after its surface appears,
		// both before their players start.
		play(PlayAudioActivity.class).get().onBackPressed();
		PlayVideoActivity video = play(PlayVideoActivity.class).get();
		video.surfaceCreated(video.<SurfaceView>findViewById(ResourceIds.Id.suvi_news_play).getHolder());
		video.onBackPressed();
		// The 1.5 s sleep lets the start delay pass; no toast and both players released (END) mean
		// the delayed starts were dropped.
		Thread.sleep(1500);
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void playersTellTheUserOfASourceTheyCannotPlay() throws Exception {
		// No media info for the source: the player cannot take it.
		List<MediaPlayer> players = players();
		play(PlayAudioActivity.class);
		waitFor(() -> "播放失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());

		// Clearing the toasts makes the next check see only the video's failure.
		ShadowToast.reset();
		PlayVideoActivity video = play(PlayVideoActivity.class).get();
		video.surfaceCreated(video.<SurfaceView>findViewById(ResourceIds.Id.suvi_news_play).getHolder());
		waitFor(() -> "播放失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The last dialog the video screen opened must be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(1)).getState());
	}

	@Test
	public void playersEndWithTheirScreenAndTheVideoPlaysAgainOnANewSurface() throws Exception {
		List<MediaPlayer> players = players();
		// 60 s of media keeps each player playing through the checks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<PlayAudioActivity> audio = play(PlayAudioActivity.class);
		started(players, 0);
		// Read before destroy, so the polling thread can still be joined afterwards.
		Thread audioPolling = ReflectionHelpers.getField(audio.get(), "progressThread");
		audio.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		ActivityController<PlayVideoActivity> video = play(PlayVideoActivity.class);
		SurfaceHolder holder = video.get().<SurfaceView>findViewById(ResourceIds.Id.suvi_news_play).getHolder();
		video.get().surfaceCreated(holder);
		started(players, 1);
		// Away from the app and back: the surface goes and comes again.
		video.get().surfaceDestroyed(holder);
		video.get().surfaceCreated(holder);
		// The new surface makes a third player, index 2, which must start too.
		started(players, 2);
		Thread videoPolling = ReflectionHelpers.getField(video.get(), "progressThread");
		video.destroy();
		// Neither screen's progress polling outlives it.
		audioPolling.join(2000);
		videoPolling.join(2000);
		// Each join waits up to 2 s, after which both threads must have ended.
		assertFalse(audioPolling.isAlive() || videoPolling.isAlive());
	}

	@Test
	public void aPictureRowReusedWhileItsDownloadRunsKeepsItsNewPicture() throws Exception {
		// The first news with a second picture, the banner's (64 x 32; the first is 80 x 60).
		Path data = AppHost.copyData(folder.getRoot().toPath());
		// The edit gives the second section the banner picture's md5, so two sections carry
		// pictures of different sizes.
		AppHost.edit(data.resolve("newssections.json"),
				"\"1\", \"texthint\": \"参保居民可选择一次缴纳全年保费，缴费成功后次年1月1日起享受医保待遇。\", \"resourcemd5\": \"\"",
				"\"2\", \"texthint\": \"\", \"resourcemd5\": \"0fac12967fb54500e1ab80a264507ab5\"");
		AppHost.stop();
		// The stub restarts on the edited copy before the app starts.
		AppHost.start(data);
		NewsActivity article = openFirstNews();
		File first = new File(StoragePaths.imageDir + FIRST_NEWS + "/46a6b853f2ca9e3ca911b907b944f14f");
		waitFor(() -> first.isFile() && new File(StoragePaths.imageDir + FIRST_NEWS + "/0fac12967fb54500e1ab80a264507ab5").isFile());

		ListView sections = article.findViewById(R.id.main_listview);
		// The wrapped adapter builds the section rows without the list's header.
		ListAdapter rows = ((HeaderViewListAdapter) sections.getAdapter()).getWrappedAdapter();
		// With its file gone, row 1's picture must be downloaded again.
		first.delete();
		View row = rows.getView(1, null, sections);
		// The same view is reused for row 2, whose picture is already on disk, while row 1's
		// download still runs.
		rows.getView(2, row, sections);
		waitFor(first::isFile);
		// The sleep and idle let the late download finish its work on the main looper.
		Thread.sleep(300);
		idle();
		Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(ResourceIds.Id.imgvi_news_son_pictures)).getDrawable()).getBitmap();
		// A 64 x 32 picture gives width = 2 x height; the first picture's 80 x 60 does not, so a
		// view still showing it fails here.
		assertEquals(shown.getWidth(), 2 * shown.getHeight());
	}

	@Test
	public void searchFindsByPartOfTheTitleAndRefusesAnEmptyKeyword() throws Exception {
		SocialInfoActivity news = openTab();
		news.findViewById(R.id.rel_home_search_layout).performClick();
		NewsSearchActivity search = follow(news);
		EditText input = search.findViewById(R.id.edttxt_input_search_text);
		View button = search.findViewById(R.id.btn_search_Button);

		// A keyword of spaces only is refused with the hint toast.
		input.setText("  ");
		button.performClick();
		assertEquals(search.getString(R.string.news_search_actitivy_search_hint), toast());

		// Part of a title finds the three news that hold it.
		input.setText("社保卡");
		button.performClick();
		waitFor(() -> titles(search).equals(Arrays.asList("社保卡补办流程", "社保卡服务网点新增十二家", "关于开展社保卡信息核对工作的通知")));

		// A keyword that matches nothing shows the tips toast and hides the result grid.
		input.setText("养老院");
		button.performClick();
		waitFor(() -> search.getString(R.string.news_search_actitivy_search_result_tips).equals(toast()));
		assertEquals(View.GONE, search.findViewById(R.id.grid_news_search_content_layout).getVisibility());
	}

	@Test
	public void searchRowsOfTheFirstAndSecondPageOpenTheirOwnNews() throws Exception {
		// Adds 32 news. The md5 is i padded to 32 digits, the title number is i and the publish
		// minute is 60 - i, so news 1 is 10:59 and news 32 is 10:28.
		StringBuilder more = new StringBuilder("\"news\": [");
		for (int i = 1; i <= 32; i++) {
			more.append(String.format("{\"md5\": \"%032d\", \"catalogcode\": \"0202\", \"title\": \"社区就业驿站第%02d站挂牌\", "
					+ "\"source\": \"市就业服务局\", \"initdate\": \"2024-11-01\", \"publishtime\": \"2024-11-01 10:%02d:00\", "
					+ "\"bigimage\": \"0\"},", i, i, 60 - i));
		}
		Path data = AppHost.copyData(folder.getRoot().toPath());
		// Replacing the array's opening with itself plus the entries puts them first; the trailing
		// comma joins them to the existing news.
		AppHost.edit(data.resolve("news.json"), "\"news\": [", more.toString());
		AppHost.stop();
		AppHost.start(data);
		SocialInfoActivity news = openTab();
		news.findViewById(R.id.rel_home_search_layout).performClick();
		NewsSearchActivity search = follow(news);
		((EditText) search.findViewById(R.id.edttxt_input_search_text)).setText("驿站");
		search.findViewById(R.id.btn_search_Button).performClick();
		// The first page holds 30 rows; pulling the header adds the last 2.
		waitFor(() -> rows(search).size() == 30);
		pull(search.findViewById(R.id.grid_news_search_content_layout), 300);
		waitFor(() -> rows(search).size() == 32);

		// Row 0 is on the first page and row 31 on the second; row i must open news i + 1, which
		// is newest first by the publish times above.
		for (int i : new int[] { 0, 31 }) {
			rows(search).get(i).performClick();
			NewsActivity article = follow(search);
			String title = String.format("社区就业驿站第%02d站挂牌", i + 1);
			waitFor(() -> shows(article, title));
		}
	}

	/** The media players that the screens make, in order. */
	private static List<MediaPlayer> players() {
		// Each player created after this call is appended, so indexes follow creation order.
		List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** A player screen on a stub file. */
	private static <T extends Activity> ActivityController<T> play(Class<T> screen) {
		// The URL extra names the stub's audio file for either player screen.
		Intent intent = new Intent().putExtra("URL", STUB_FILES + "50369f82fd6ba4a7757b613eb1c5599b");
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Waits until player number index plays. */
	private static void started(List<MediaPlayer> players, int index) throws InterruptedException {
		// The size check avoids indexing before the player exists.
		waitFor(() -> players.size() > index && shadowOf(players.get(index)).getState() == ShadowMediaPlayer.State.STARTED);
	}

	/** The launcher and the news tab it opens, once the first page is shown. */
	private static SocialInfoActivity openTab() throws Exception {
		SocialInfoActivity news = follow(AppHost.launch());
		waitFor(() -> titles(news).size() == 10);
		return news;
	}

	private static NewsActivity openFirstNews() throws Exception {
		SocialInfoActivity news = openTab();
		// Child 0 is the banner, so child 1 is the first news row.
		list(news).getChildAt(1).performClick();
		return follow(news);
	}

	/** The container the screen fills with news rows: the one child of its scroll view. */
	private static LinearLayout list(Activity screen) {
		// Any screen that is not the news tab is taken to be the search screen.
		int id = screen instanceof SocialInfoActivity ? R.id.scrvi_content_layout : R.id.scrvi_news_search_content_layout;
		return (LinearLayout) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
	}

	/** The news rows the screen shows, without the dividers between them. */
	private static List<View> rows(Activity screen) {
		List<View> rows = new ArrayList<View>();
		LinearLayout list = list(screen);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).getId() == R.id.twoitem_common_newslist_item_layout) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static List<String> titles(Activity screen) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(screen)) {
			// Each row's title is in its text1 view.
			titles.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		}
		return titles;
	}

	private static void pick(Activity screen, int row, int position) {
		AdapterView<?> catalogs = screen.findViewById(row);
		// The position serves as both the position and the id of the click; idle runs the work the
		// click posts.
		catalogs.performItemClick(catalogs.getChildAt(position), position, position);
		idle();
	}

	/** Drags the pull-to-refresh view by dy pixels from its middle and lets go. */
	private static void pull(View grid, float dy) {
		long now = SystemClock.uptimeMillis();
		// Down at the middle, a move by dy 50 ms later, and up at 100 ms; a positive dy drags down
		// onto the header and a negative one drags up onto the footer.
		float y = grid.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
		// Advancing the main looper's clock by 100 ms runs the work queued within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The first shown view with that id in the screen, or null. */
	private static View shown(Activity screen, int id) {
		return shown(screen.getWindow().getDecorView(), id);
	}

	private static View shown(View view, int id) {
		// Depth-first, the first visible match in child order wins; a view that is hidden, or
		// inside a hidden parent, is never returned.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a view of the screen shows text containing part. */
	private static boolean shows(Activity screen, String part) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains part, not only views whose whole text equals it.
		screen.getWindow().getDecorView().findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
