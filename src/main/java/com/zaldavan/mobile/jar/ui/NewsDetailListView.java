/*
 * Renders one news article as a scrolling list: a header with title, date and source, one row per
 * body section, and a footer with attachment links and an optional button. Callers set styling,
 * save paths, network mode and the news id through setters, queue sections and attachments with
 * the add methods, then call buildList, which reads the header fields, attachments, catalog name
 * and publish state once and installs NewsSectionAdapter over sectionItems. The adapter binds each
 * row from the current styling fields at display time. Pictures and attachments are cached under a
 * save path plus newsId plus the file name, and are fetched through HttpDownloader only when an SD
 * card and a usable network are present.
 */
package com.zaldavan.mobile.jar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.PlayAudioActivity;
import com.zaldavan.mobile.jar.PlayVideoActivity;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.NetworkUtils;
import com.zaldavan.mobile.jar.io.StreamSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsDetailListView extends ListView {

	private Context context;

	private String imageSavePath = "";

	private String accessorySavePath = "";

	/**
	 * Download and playback gate: with the value 1, any connected network is enough; with any
	 * other value, only Wi-Fi passes the checks in the click handlers and in bindImage.
	 */
	private int networkType = 1;

	/**
	 * Target display width in pixels; images are decoded with this width and half of it as the
	 * requested size, then laid out at exactly this width.
	 */
	private int screenWidth = 0;

	/**
	 * Body text size code read in bindText: 0 selects the large, 1 the medium and 2 the small
	 * platform text appearance; any other value leaves the layout's own appearance.
	 */
	private int fontSize = 2;

	/**
	 * Passed to setTextScaleX, so it stretches glyphs horizontally rather than adding space
	 * between words; 1.0 means no stretching.
	 */
	private float wordSpacing = 1.0f;

	private int fontColor;

	/**
	 * Row padding, applied only when a row view is first inflated; recycled rows keep the padding
	 * they were created with.
	 */
	private int paddingLeft;

	private int paddingTop;

	private int paddingRight;

	private int paddingBottom = 0;

	private int textMarginLeft;

	private int textMarginTop;

	private int textMarginRight;

	private int textMarginBottom = 0;

	private int reservedMargin = 0;

	private int audioMarginLeft;

	private int audioMarginTop;

	private int audioMarginRight;

	private int audioMarginBottom = 0;

	private int videoMarginLeft;

	private int videoMarginTop;

	private int videoMarginRight;

	private int videoMarginBottom = 0;

	/**
	 * Ordered body content and the backing list of the adapter, so the insertion order of the add
	 * methods is the display order.
	 */
	private List<SectionItem> sectionItems;

	/**
	 * Read only by buildList, where each entry becomes a clickable footer link.
	 */
	private List<Attachment> attachments;

	private float lineSpacingMultiplier = 1.0f;

	private float lineSpacingAdd;

	/**
	 * Folder name inserted between a save path and a file name when building local cache paths for
	 * pictures and attachments.
	 */
	private String newsId;

	private String headerTitle;

	private String headerDate;

	private String headerSource;

	/**
	 * Same 0/1/2 size code as fontSize, applied to the header title; headerMetaSize does the same
	 * for date and source.
	 */
	private int headerTitleSize;

	private int headerTitleColor;

	private int headerMetaSize;

	private int headerMetaColor;

	/**
	 * Used to launch the viewer intent for a downloaded attachment, so it must be set before any
	 * attachment link is clicked.
	 */
	private Activity activity;

	public void setActivity(Activity act) {
		activity = act;
	}

	public void setScreenWidth(int width) {
		screenWidth = width;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public void setFontColor(int color) {
		fontColor = color;
	}

	public void setWordSpacing(float spacing) {
		wordSpacing = spacing;
	}

	public void setLineSpacing(float multiplier, float add) {
		lineSpacingMultiplier = multiplier;
		lineSpacingAdd = add;
	}

	public void setHorizontalPadding(int left, int right) {
		paddingLeft = left;
		paddingRight = right;
	}

	public void setVerticalPadding(int top, int bottom) {
		paddingTop = top;
		paddingBottom = bottom;
	}

	public NewsDetailListView(Context context) {
		super(context);
		this.context = context;
		sectionItems = new ArrayList<SectionItem>();
		attachments = new ArrayList<Attachment>();
	}

	public NewsDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		sectionItems = new ArrayList<SectionItem>();
		attachments = new ArrayList<Attachment>();
	}

	public void setNetwork2G3G(int network) {
		networkType = network;
	}

	/**
	 * Implemented by the host to receive the local path of a cached picture that was tapped and
	 * could be decoded.
	 */
	public interface ImageClickCallback {
		public void onImageClick(String path);
	}

	public void setNewsID(String id) {
		newsId = id;
	}
	
	/**
	 * Compared with "0" in buildList; it must be non-null by then, because equals is called on it
	 * directly.
	 */
	private String publishState;
	
	public void setPublishState(String status) {
		publishState = status;
	}
	
	/**
	 * Compared with a fixed catalog name in buildList; it must be non-null before buildList runs,
	 * since equals is called on it directly.
	 */
	private String catalogName;
	
	public void setCatalogName(String name) {
		catalogName = name;
	}

	public void addTextItem(String text) {
		SectionItem sectionItem = new SectionItem();
		sectionItem.setType(SectionItem.TEXT_CONTENT_TYPE);
		TextSection textSection = new TextSection();
		textSection.setText(text);
		sectionItem.setTextItem(textSection);
		sectionItems.add(sectionItem);
	}

	public void setImageSavePath(String path) {
		imageSavePath = path;
	}

	public void setAccessorySavePath(String path) {
		accessorySavePath = path;
	}

	/**
	 * Canonicalizes both paths, which resolves ".." segments and symbolic links, then requires the
	 * target to start with the folder plus a separator. For example, folder "/s/n1" and path
	 * "/s/n1/../x" give "/s/x", which does not start with "/s/n1/", so the result is false. Adding
	 * the separator keeps "/s/n10/a" from matching "/s/n1", and the folder itself also returns
	 * false. An IOException also returns false, and every caller then abandons the operation.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The file name becomes the local cache name (with .jpg/.png removed when the path is built);
	 * the url is used only when no cached file exists.
	 */
	public void addPictureItem(String url, String fileName, String caption) {
		SectionItem sectionItem = new SectionItem();
		sectionItem.setType(SectionItem.PICTURE_TYPE);
		PictureItem pictureItem = new PictureItem();
		pictureItem.setCaption(caption);
		pictureItem.setUrl(url);
		pictureItem.setFileName(fileName);
		sectionItem.setPictureItem(pictureItem);
		sectionItems.add(sectionItem);
	}

	/**
	 * Only the url and the range start and end reach the player, as intent extras in bindAudio.
	 */
	public void addAudioItem(String url, String fileName, String title,
			String rangeStart, String rangeEnd, String rangeTitle) {
		SectionItem sectionItem = new SectionItem();
		AudioSection audioSection = new AudioSection();
		audioSection.setTitle(title);
		audioSection.setUrl(url);
		audioSection.setFileName(fileName);
		TimeRange timeRange = new TimeRange();
		timeRange.setStart(rangeStart);
		timeRange.setEnd(rangeEnd);
		timeRange.setTitle(rangeTitle);
		audioSection.setRange(timeRange);
		sectionItem.setAudioItem(audioSection);
		sectionItem.setType(SectionItem.AUDIO_TYPE);
		sectionItems.add(sectionItem);
	}

	public void addVideoItem(String url, String title, String rangeStart,
			String rangeEnd, String rangeTitle) {
		SectionItem sectionItem = new SectionItem();
		VideoSection videoSection = new VideoSection();
		videoSection.setTitle(title);
		videoSection.setUrl(url);
		TimeRange timeRange = new TimeRange();
		timeRange.setStart(rangeStart);
		timeRange.setEnd(rangeEnd);
		timeRange.setTitle(rangeTitle);
		videoSection.setRange(timeRange);
		sectionItem.setVideoItem(videoSection);
		sectionItem.setType(SectionItem.VIDEO_TYPE);
		sectionItems.add(sectionItem);
	}

	/**
	 * The name is the visible link text; the file name decides where the download is stored under
	 * accessorySavePath and newsId.
	 */
	public void addAttachment(String url, String name, String fileName) {
		Attachment attachment = new Attachment();
		attachment.setUrl(url);
		attachment.setName(name);
		attachment.setFileName(fileName);
		attachments.add(attachment);
	}

	public void setHeaderInfo(String title, String date, String source,
			int titleSize, int titleColor, int metaSize, int metaColor) {
		headerTitle = title;
		headerDate = date;
		headerSource = source;
		headerTitleSize = titleSize;
		headerTitleColor = titleColor;
		headerMetaSize = metaSize;
		headerMetaColor = metaColor;
	}

	/**
	 * Should be called once, after all add and set calls for the header, attachments, catalog and
	 * publish state. The header and footer are attached before setAdapter, an order that older
	 * ListView versions require.
	 */
	public void buildList() {

		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout headerView = (LinearLayout) inflater.inflate(
				ResourceIds.Layout.common_layvi_news_listview_header, null);

		TextView txtviTitle = (TextView) headerView
				.findViewById(ResourceIds.Id.txtvi_news_list_header_title);
		// Text appearance is applied before the colors set further down, because a text appearance
		// can also carry a text color that would otherwise override headerTitleColor and
		// headerMetaColor.
		if (headerTitleSize == 0) {
			txtviTitle.setTextAppearance(context,
					android.R.style.TextAppearance_Large);
		}
		if (headerTitleSize == 1) {
			txtviTitle.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
		}
		if (headerTitleSize == 2) {
			txtviTitle.setTextAppearance(context,
					android.R.style.TextAppearance_Small);
		}
		TextView txtviDate = (TextView) headerView
				.findViewById(ResourceIds.Id.txtvi_news_list_header_date);
		TextView txtviSource = (TextView) headerView
				.findViewById(ResourceIds.Id.txtvi_news_list_header_source);
		if (headerMetaSize == 0) {
			txtviDate.setTextAppearance(context,
					android.R.style.TextAppearance_Large);
			txtviSource.setTextAppearance(context,
					android.R.style.TextAppearance_Large);
		}
		if (headerMetaSize == 1) {
			txtviDate.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			txtviSource.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
		}
		if (headerMetaSize == 2) {
			txtviDate.setTextAppearance(context,
					android.R.style.TextAppearance_Small);
			txtviSource.setTextAppearance(context,
					android.R.style.TextAppearance_Small);
		}

		txtviTitle.setText(headerTitle);
		txtviTitle.setTextColor(headerTitleColor);
		txtviDate.setText(headerDate);
		txtviDate.setTextColor(headerMetaColor);
		txtviSource.setText(headerSource);
		txtviSource.setTextColor(headerMetaColor);

		LinearLayout footerView = (LinearLayout) inflater.inflate(
				ResourceIds.Layout.common_layvi_news_listview_footer, null);
		if (attachments.size() > 0) {

			// Each attachment becomes an underlined black link with fixed 20-pixel padding; the
			// final local lets the click handler capture this iteration's attachment.
			for (int i = 0; i < attachments.size(); i++) {
				final Attachment attachment = attachments.get(i);
				TextView attachmentView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				attachmentView.setLayoutParams(params);
				attachmentView.setText("附件：".concat(attachment.getName()));
				attachmentView.setTextColor(Color.BLACK);
				attachmentView.setPadding(20, 20, 20, 20);
				attachmentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				attachmentView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtils.showToast(context, "开始下载" + attachment.getName() + "文件！");
						// accessorySavePath is joined to newsId with no separator, so it is
						// expected to end with one; the file name follows after "/".
						final String path = accessorySavePath + newsId + "/" + attachment.getFileName();
						// Rejects file names such as "../x" that would resolve outside this
						// article's folder; the start toast above has already been shown at this
						// point.
						if (!isInsideFolder(accessorySavePath + newsId, path)) {
							return;
						}
						File attachmentFile = new File(path);
						// An already downloaded file is opened immediately, without any network or
						// SD card check.
						if (attachmentFile.exists()) {					
							activity.startActivity(StreamSaver.createOpenIntent(path));		
						} else {
							if (!CommonUtils.isSdCardAvailable()) {
								CommonUtils.showToast(context, "请先安装Sd卡");
								return;
							}
							// Proceeds when networkType is 1 and any network is connected, or when
							// Wi-Fi is connected. With networkType 2 on mobile data only, both
							// halves are true and the method stops.
							if (!(networkType == 1 && NetworkUtils.hasConnectedNetwork(context))
									&& !NetworkUtils.isWifiConnected(context)) {
								CommonUtils.showToast(context, "请检查网络！");
								return;
							}
							// Saves to the same path that was checked above, so the later
							// existence test finds the file and opens it directly.
							HttpDownloader.download(attachment.getUrl(),
									attachment.getName(), accessorySavePath + newsId + "/" + attachment.getFileName(), new HttpDownloader.DownloadListener() {
										@Override
										public void onSuccess(String url,
												String savePath) {
											AlertDialog.Builder dialog = new AlertDialog.Builder(context);
											dialog.setTitle("提示");
											dialog.setMessage(url + "文件已下载成功，是否要打开？");
											dialog.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface di, int i) {
															di.dismiss();
															activity.startActivity(StreamSaver.createOpenIntent(path));		
														}
													});
											dialog.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface di, int i) {
															di.dismiss();
														}
													});
											dialog.setCancelable(false);
											dialog.show();
										}

										@Override
										public void onFailure(Throwable error,
												String url, String savePath) {
											CommonUtils.showToast(context, attachment.getName() + "文件下载失败！");
										}
									});
						}
					}
				});
				footerView.addView(attachmentView);			
			}	
			// The sign button is shown only for the fixed catalog name with publish state "0"; its
			// click is forwarded to footerListener.
			if (catalogName.equals("文件学习") && publishState.equals("0")) {
				Button signButton = (Button)footerView.findViewById(ResourceIds.Id.common_layvi_news_listview_footer_button);
				signButton.setVisibility(View.VISIBLE);
				signButton.setOnClickListener(footerButtonClickListener);
			} 
			addFooterView(footerView);
		} else {
			if (catalogName.equals("文件学习") && publishState.equals("0")) {
				Button signButton = (Button)footerView.findViewById(ResourceIds.Id.common_layvi_news_listview_footer_button);
				signButton.setVisibility(View.VISIBLE);
				signButton.setOnClickListener(footerButtonClickListener);
				addFooterView(footerView);
			} 
		}

		addHeaderView(headerView);

		NewsSectionAdapter adapter = new NewsSectionAdapter(context,
				ResourceIds.Layout.common_layvi_news_section_item, sectionItems);

		setAdapter(adapter);
	}

	/**
	 * Every row inflates the same layout containing a picture, text, audio and video child; the
	 * item type decides which one is visible.
	 */
	public class NewsSectionAdapter extends ArrayAdapter<SectionItem> {

		private int layoutResId;

		public NewsSectionAdapter(Context context, int textViewResId,
				List<SectionItem> items) {
			super(context, textViewResId, items);
			layoutResId = textViewResId;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final SectionItem item = getItem(position);
			if (item == null) {
				return null;
			}
			ItemViewHolder viewHolder = null;
			// New rows are inflated, padded and given a holder in their tag; recycled rows reuse
			// that holder, so children are not looked up again.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ItemViewHolder(convertView = inflater.inflate(
						layoutResId, null));
				convertView.setPadding(paddingLeft, paddingTop,
						paddingRight, paddingBottom);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			switch (item.getType()) {
			case SectionItem.TEXT_CONTENT_TYPE:
				bindText(viewHolder, item);
				break;
			case SectionItem.PICTURE_TYPE:
				// Picture rows are bound only when the layout actually contains the picture view.
				if (viewHolder.getPictureView() != null) {
					bindPicture(viewHolder, position, item);
				}
				break;
			case SectionItem.AUDIO_TYPE:
				bindAudio(viewHolder, item);
				break;
			case SectionItem.VIDEO_TYPE:
				bindVideo(viewHolder, item);
				break;
			}

			return convertView;
		}

		/**
		 * Layout params, appearance, color, spacing and text are all reapplied on every bind,
		 * because a recycled row may have been styled for another item.
		 */
		private void bindText(ItemViewHolder viewHolder, SectionItem item) {
			setVisibleView(viewHolder, ResourceIds.Id.txtvi_news_son_content);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(textMarginLeft, textMarginTop, 
					textMarginRight, textMarginBottom);
			viewHolder.getTextView().setLayoutParams(layoutParams);
			if (fontSize == 0) {
				viewHolder.getTextView().setTextAppearance(context,
						android.R.style.TextAppearance_Large);
			}
			if (fontSize == 1) {
				viewHolder.getTextView().setTextAppearance(context,
						android.R.style.TextAppearance_Medium);
			}
			if (fontSize == 2) {
				viewHolder.getTextView().setTextAppearance(context,
						android.R.style.TextAppearance_Small);
			}

			viewHolder.getTextView().setTextColor(fontColor);
			viewHolder.getTextView().setLineSpacing(lineSpacingMultiplier,
					lineSpacingAdd);

			viewHolder.getTextView().setTextScaleX(wordSpacing);

			String text = item.getTextItem().getText();
			// Formatting runs on every bind, so the stored section text stays unformatted.
			text = formatBodyText(text);
			viewHolder.getTextView().setText(text);
		}

		// Pads full-width punctuation with spaces and strips the 『』 brackets.
		public String formatBodyText(String text)
				throws PatternSyntaxException {
			text = text.replaceAll("【", " 【 ").replaceAll("】", " 】 ");
			text = text.replaceAll("！", " ！ ").replaceAll("“", " “ ")
					.replaceAll("”", " ” ").replaceAll("，", " ， ");
			text = text.replaceAll("（", " （ ").replaceAll("）", " ） ");
			text = text.replaceAll("《", " 《 ").replaceAll("》", " 》 ");
			text = text.replaceAll("。", " 。 ").replaceAll("、", " 、 ");
			text = text.replaceAll("：", " ： ");
			// Runs a single pass over the text, so adjacent padded marks collapse to one space:
			// "，“" becomes " ，  “ " and then " ， “ ". Three consecutive spaces would still leave
			// two.
			text = text.replaceAll("  ", " ");
			// Only the two bracket characters are removed; the text between them is kept.
			Pattern bracketPattern = Pattern.compile("[『』]");
			Matcher bracketMatcher = bracketPattern.matcher(text);
			text = bracketMatcher.replaceAll("");
			return text;
		}

		private void bindPicture(final ItemViewHolder viewHolder,
				final int position, final SectionItem item) {
			setVisibleView(viewHolder, ResourceIds.Id.imgvi_news_son_pictures);
			bindImage(viewHolder, item);
			// A new listener is set on every bind, so a recycled picture view reports the item it
			// currently shows.
			viewHolder.getPictureView().setOnClickListener(new ImageClickListener(viewHolder, item));
		}
		
		class ImageClickListener implements OnClickListener{
			ItemViewHolder holder;
			SectionItem item;
			
			public ImageClickListener(ItemViewHolder viewHolder, SectionItem sectionItem) {
				holder = viewHolder;
				item = sectionItem;
			}
			
			@Override
			public void onClick(View v) {
				final String imagePath = imageSavePath + newsId + "/" + item.getPictureItem().getFileName();
				// String.replace removes every ".jpg" and ".png" anywhere in the path, so "a.jpg"
				// is cached as "a"; bindImage builds the same path, so both sides agree.
				String replacedPath = imagePath.replace(".jpg", "").replace(".png", "");
				if (!isInsideFolder(imageSavePath + newsId, replacedPath)) {
					return;
				}
				File imageFile = new File(replacedPath);
				// The bitmap is decoded only to confirm that the cached file is readable; it is
				// then discarded, and the callback receives the path.
				Bitmap bitmap = CommonUtils.loadSampledBitmap(replacedPath, screenWidth, (int) (screenWidth * 0.5));
				if (imageFile.exists() && bitmap != null) {
					if (imageClickCallback != null) {
						imageClickCallback.onImageClick(replacedPath);
					}
				}
			}
		}

		private void bindImage(final ItemViewHolder viewHolder,
				final SectionItem item) {
			// The placeholder and the file-name tag are set first, so a recycled row never keeps
			// showing its previous picture and the download callbacks can tell whether the row
			// still belongs to this item.
			final String imagePath = imageSavePath + newsId + "/" + item.getPictureItem().getFileName();
			final String replacedPath = imagePath.replace(".jpg", "").replace(".png", "");
			viewHolder.getPictureView().setImageBitmap(CommonUtils.decodeSampledResource(context.getResources(),ResourceIds.Drawable.common_nullimage_little, screenWidth, (int) (screenWidth * 0.5)));
			viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
			// A path that escapes the article folder leaves the placeholder in place and starts no
			// download.
			if (!isInsideFolder(imageSavePath + newsId, replacedPath)) {
				return;
			}
			File file = new File(replacedPath);
			
			if (file.exists()) {
				Bitmap bitmap = CommonUtils.loadSampledBitmap(replacedPath, screenWidth, (int) (screenWidth * 0.5));
				if (bitmap != null) {
					ViewGroup.LayoutParams params = viewHolder.getPictureView().getLayoutParams();
					float bitmapWidth = bitmap.getWidth();
					float bitmapHeight = bitmap.getHeight();
					// Keeps the aspect ratio at full screen width: a 400×300 bitmap on a
					// 1080-pixel screen gives 300 / 400 × 1080 = 810 pixels of height.
					float displayHeight = bitmapHeight / bitmapWidth * screenWidth;
					
					params.width = screenWidth;
					params.height = (int) displayHeight;
					
					viewHolder.getPictureView().setLayoutParams(params);
					viewHolder.getPictureView().setImageBitmap(bitmap);
					viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
				}
				 else {
					viewHolder.getPictureView().setImageBitmap(CommonUtils.decodeSampledResource(context.getResources(), ResourceIds.Drawable.common_nullimage_little, screenWidth, (int) (screenWidth * 0.5)));
					viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
				}
				return;
			}
			// Uses the same network gate as the attachment links; without an SD card or a usable
			// network, the placeholder is shown.
			if (CommonUtils.isSdCardAvailable()
					&& (NetworkUtils.isWifiConnected(context)
							|| (networkType == 1 && NetworkUtils
									.hasConnectedNetwork(context)))) {
				// Downloads into replacedPath, so the next bind of this item finds the
				// extension-less cached file and skips the network.
				HttpDownloader.download(item.getPictureItem().getUrl(),
						item.getPictureItem().getFileName(), replacedPath,
						new HttpDownloader.DownloadListener() {
							@Override
							public void onSuccess(String url, String path) {
								Bitmap bitmap = CommonUtils.loadSampledBitmap(path, screenWidth, (int) (screenWidth * 0.5));
								// A row recycled meanwhile carries another picture's tag and is left alone.
								if(bitmap != null && item.getPictureItem().getFileName().equals(viewHolder.getPictureView().getTag())){
									Matrix m = new Matrix();
									float height = bitmap.getHeight();
									float width =bitmap.getWidth();
									float scaleWidth = screenWidth / width;
									// Scales both axes by the same factor to reach screen width: a
									// 540×400 bitmap on a 1080-pixel screen gives a factor of 2.0
									// and a 1080×800 result.
									m.postScale(scaleWidth,scaleWidth);
									Bitmap scaleBitmap  = Bitmap.createBitmap(bitmap, 0,0,(int)width, (int)height,m,true);
									ViewGroup.LayoutParams params = viewHolder.getPictureView().getLayoutParams();
									float bitmapWidth = bitmap.getWidth();
									float bitmapHeight = bitmap.getHeight();
									float displayHeight = bitmapHeight / bitmapWidth * screenWidth;
									
									params.width = screenWidth;
									params.height = (int) displayHeight;
									
									viewHolder.getPictureView().setLayoutParams(params);
									viewHolder.getPictureView().setImageBitmap(scaleBitmap);
									viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
								}
							}

							@Override
							public void onFailure(Throwable error,
									String url, String savePath) {
								// Same tag check as on success: the placeholder is applied only if
								// the row still shows this item's file.
								if (item.getPictureItem().getFileName().equals(viewHolder.getPictureView().getTag())) {
									viewHolder.getPictureView().setImageBitmap(CommonUtils.decodeSampledResource(context.getResources(), ResourceIds.Drawable.common_nullimage_little, screenWidth, (int) (screenWidth * 0.5)));
									viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
								}
							}
						});
			} else {
				viewHolder.getPictureView().setImageBitmap(CommonUtils.decodeSampledResource(context.getResources(), ResourceIds.Drawable.common_nullimage_little, screenWidth, (int) (screenWidth * 0.5)));
				viewHolder.getPictureView().setTag(item.getPictureItem().getFileName());
			}
		}

		/**
		 * Clicking checks the SD card and then the network, and passes the url and the range start
		 * and end strings unchanged to PlayAudioActivity under the keys "URL", "Starting" and
		 * "End".
		 */
		private void bindAudio(ItemViewHolder viewHolder, final SectionItem item) {
			setVisibleView(viewHolder, ResourceIds.Id.vdovi_news_son_audio);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(audioMarginLeft, audioMarginTop,
					audioMarginRight, audioMarginBottom);
			viewHolder.getAudioView().setLayoutParams(layoutParams);
			viewHolder.getAudioView().setBackgroundResource(
					ResourceIds.Drawable.layvi_news_music_paly_pictures);
			viewHolder.getAudioView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!CommonUtils.isSdCardAvailable()) {
								CommonUtils.showToast(context, "请先安装Sd卡");
								return;
							}
							if (!(networkType == 1 && NetworkUtils.hasConnectedNetwork(context))
									&& !NetworkUtils.isWifiConnected(context)) {
								CommonUtils.showToast(context,"请连接网络！");
								return;
							}
							Intent intent = new Intent(context,
									PlayAudioActivity.class);
							intent.putExtra("URL", item.getAudioItem().getUrl());
							intent.putExtra("Starting", item.getAudioItem()
									.getRange().getStart());
							intent.putExtra("End", item.getAudioItem()
									.getRange().getEnd());
							context.startActivity(intent);
						}
					});
		}

		/**
		 * Same flow as bindAudio, using the video item and launching PlayVideoActivity with the
		 * same extra keys.
		 */
		private void bindVideo(ItemViewHolder viewHolder, final SectionItem item) {
			setVisibleView(viewHolder, ResourceIds.Id.vdovi_news_son_video);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(videoMarginLeft, videoMarginTop,
					videoMarginRight, videoMarginBottom);
			viewHolder.getVideoView().setLayoutParams(layoutParams);
			viewHolder.getVideoView().setBackgroundResource(
					ResourceIds.Drawable.layvi_news_video_paly_pictures);
			viewHolder.getVideoView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!CommonUtils.isSdCardAvailable()) {
								CommonUtils.showToast(context, "请先安装Sd卡");
								return;
							}
							if (!(networkType == 1 && NetworkUtils.hasConnectedNetwork(context))
									&& !NetworkUtils.isWifiConnected(context)) {
								CommonUtils.showToast(context,"请先连接网络！");
								return;
							}
							Intent intent = new Intent(context,PlayVideoActivity.class);
							intent.putExtra("URL", item.getVideoItem().getUrl());
							intent.putExtra("Starting", item.getVideoItem().getRange().getStart());
							intent.putExtra("End", item.getVideoItem().getRange().getEnd());
							context.startActivity(intent);
						}
					});
		}

		/**
		 * All four children are hidden first, so a recycled row never shows content from its
		 * previous type; an unrecognized id leaves all of them hidden.
		 */
		private void setVisibleView(ItemViewHolder viewHolder, int viewId) {
			viewHolder.getPictureView().setVisibility(View.GONE);
			viewHolder.getTextView().setVisibility(View.GONE);
			viewHolder.getVideoView().setVisibility(View.GONE);
			viewHolder.getAudioView().setVisibility(View.GONE);
			if (viewId == ResourceIds.Id.imgvi_news_son_pictures) {
				viewHolder.getPictureView().setVisibility(View.VISIBLE);
			} else if (viewId == ResourceIds.Id.txtvi_news_son_content) {
				viewHolder.getTextView().setVisibility(View.VISIBLE);
			} else if (viewId == ResourceIds.Id.vdovi_news_son_video) {
				viewHolder.getVideoView().setVisibility(View.VISIBLE);
			} else if (viewId == ResourceIds.Id.vdovi_news_son_audio) {
				viewHolder.getAudioView().setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * A tagged union of one section: type holds one of the four codes, and only the matching
	 * payload field is set by the add methods.
	 */
	public class SectionItem {
		static final int PICTURE_TYPE = 2;
		static final int TEXT_CONTENT_TYPE = 1;
		static final int AUDIO_TYPE = 3;
		static final int VIDEO_TYPE = 4;

		private int type;
		private TextSection textItem;
		private PictureItem pictureItem;
		private AudioSection audioItem;
		private VideoSection videoItem;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public TextSection getTextItem() {
			return textItem;
		}

		public void setTextItem(TextSection textItem) {
			this.textItem = textItem;
		}

		public PictureItem getPictureItem() {
			return pictureItem;
		}

		public void setPictureItem(PictureItem pictureItem) {
			this.pictureItem = pictureItem;
		}

		public AudioSection getAudioItem() {
			return audioItem;
		}

		public void setAudioItem(AudioSection audioItem) {
			this.audioItem = audioItem;
		}

		public VideoSection getVideoItem() {
			return videoItem;
		}

		public void setVideoItem(VideoSection videoItem) {
			this.videoItem = videoItem;
		}
	}

	public class TextSection {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	public class PictureItem {
		private String caption;

		private String url;

		private String fileName;

		public void setCaption(String caption) {
			this.caption = caption;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

	}

	public class AudioSection {
		private String title;
		private String fileName;
		private String url;
		private TimeRange range;

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public TimeRange getRange() {
			return range;
		}

		public void setRange(TimeRange range) {
			this.range = range;
		}
	}

	public class VideoSection {
		private String title;
		private String url;
		private TimeRange range;

		public String getUrl() {
			return url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setRange(TimeRange range) {
			this.range = range;
		}

		public TimeRange getRange() {
			return range;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Start and end are kept as strings and forwarded to the players without parsing.
	 */
	public class TimeRange {
		private String title;
		private String start;
		private String end;

		public String getStart() {
			return start;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getEnd() {
			return end;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public void setEnd(String end) {
			this.end = end;
		}
	}

	public class Attachment {
		private String url;

		private String name;
		
		private String fileName;
		
		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Bound to one inflated row; each child is looked up by id on first access and cached for all
	 * later binds of that row.
	 */
	public class ItemViewHolder {

		private ImageView pictureView;

		private TextView textView;

		private ImageView videoView;

		private ImageView audioView;

		private View rootView;

		public ImageView getPictureView() {
			if (pictureView == null) {
				pictureView = (ImageView) rootView
						.findViewById(ResourceIds.Id.imgvi_news_son_pictures);
			}
			return pictureView;
		}

		public TextView getTextView() {
			if (textView == null) {
				textView = (TextView) rootView
						.findViewById(ResourceIds.Id.txtvi_news_son_content);
			}
			return textView;
		}

		public ImageView getAudioView() {
			if (audioView == null) {
				audioView = (ImageView) rootView
						.findViewById(ResourceIds.Id.vdovi_news_son_audio);
			}
			return audioView;
		}

		public ImageView getVideoView() {
			if (videoView == null) {
				videoView = (ImageView) rootView
						.findViewById(ResourceIds.Id.vdovi_news_son_video);
			}
			return videoView;
		}

		public ItemViewHolder(View rootView) {
			this.rootView = rootView;
		}
	}
	
	/**
	 * Public hook for the sign button; while it is null, clicks on the button do nothing.
	 */
	public FooterButtonListener footerListener = null;

	/**
	 * Reads footerListener at click time, so the listener can be assigned even after buildList.
	 */
	private OnClickListener footerButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (footerListener != null) {
				footerListener.onFooterButtonClick();
			}
		}
	};
	
	public interface FooterButtonListener {		
		public void onFooterButtonClick();
	}
	
	/**
	 * Public hook for picture taps; while it is null, taps on cached pictures do nothing.
	 */
	public ImageClickCallback imageClickCallback = null;
}
