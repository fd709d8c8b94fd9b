/*
 * Plays one audio source whose URL, start time and end time come from the intent extras "URL",
 * "Starting" and "End". onCreate reads the extras, binds the controls and builds the player, then
 * starts a thread that waits one second and posts to startHandler. startHandler runs startPlayback
 * on the UI thread, and the prepared listener starts progressThread. progressThread posts to
 * progressHandler once a second; the handler copies the player position into the shared
 * currentPosition and finishes the screen once "End" is passed. The back button, the back key and
 * onDestroy each release the player and set the field to null.
 */
package com.zaldavan.mobile.jar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;

/**
 * 音频播放
 * 
 */
@SuppressLint("HandlerLeak")
public class PlayAudioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to null once released; startHandler and progressHandler check for null before using it.
	 */
	private MediaPlayer mediaPlayer;
	private ImageView playButton, backButton, forwardButton, rewindButton;
	private SeekBar progressBar, volumeBar;
	private TextView startTimeView, endTimeView;
	/**
	 * "Starting" and "End" are text that CommonUtils.parseDurationToMillis turns into
	 * milliseconds; a null or empty value means no start offset or no end limit.
	 */
	private String url = "", startTime = "", endTime = "";// 音频源，开始时间，结束时间
	/**
	 * Last known position in milliseconds, written on the UI thread and read by progressThread for
	 * the End test and by the forward and rewind buttons.
	 */
	private int currentPosition = 0;

	private AudioManager audioManager;
	private int maxVolume, currentVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout.audio_activity);

		loadArguments();
		bindViews();
		initPlayer();

		// A Thread can be started only once, and onCreate runs once per instance.
		initialDelayThread.start();

	}

	/*
	 * 得到传递过来的参数
	 */
	private void loadArguments() {
		// The intent must carry extras; without them getExtras returns null and the next line
		// throws.
		Bundle extras = this.getIntent().getExtras();
		url = extras.getString("URL");// 得到资源路劲
		startTime = extras.getString("Starting");
		endTime = extras.getString("End");
	}

	// 绑定相关view
	private void bindViews() {
		startTimeView = (TextView) findViewById(ResourceIds.Id.music_start_time);
		endTimeView = (TextView) findViewById(ResourceIds.Id.music_end_time);
		volumeBar = (SeekBar) findViewById(ResourceIds.Id.music_volume);// 声音条
		progressBar = (SeekBar) findViewById(ResourceIds.Id.music_seekBar);// 进度条

		playButton = (ImageView) findViewById(ResourceIds.Id.imgvi_music_play);// 播放暂停按钮
		playButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(ResourceIds.Id.imgvi_news_music_back);// 后退
		backButton.setOnClickListener(this);

		forwardButton = (ImageView) findViewById(ResourceIds.Id.imgvi_music_forward);// 快进
		forwardButton.setOnClickListener(this);
		rewindButton = (ImageView) findViewById(ResourceIds.Id.imgvi_music_rewind);// 快退
		rewindButton.setOnClickListener(this);

	}

	// 播放框架实例化
	private void initPlayer() {
		mediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 获得声音的最大值
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar's range is the stream's volume index range, so a progress value is used directly
		// as the index: with a maximum of 15, progress 7 sets index 7.
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(currentVolume);

		// Registered after setProgress, so setting the initial value does not write the volume
		// back.
		volumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress,
								AudioManager.FLAG_ALLOW_RINGER_MODES);
					}
				});
		progressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Only drags by the user seek; otherwise the setProgress in
						// progressHandler would seek to the position it had just read, once every
						// second.
						if (fromUser) {
							// Progress is in milliseconds because onPrepared sets the bar's
							// maximum to the duration.
							mediaPlayer.seekTo(progress);
						}
					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						System.out.println("Update audio buffer: "
								+ Integer.toString(percent) + "%");
					}
				});
	}

	@Override
	public void onBackPressed() {
		// A playing player is stopped and released here; the second check releases one that was
		// paused or never started.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onBackPressed();
	}

	private void startPlayback() {
		try {
			// The "URL" extra is passed through HttpDownloader.resolve before it is parsed as a
			// Uri.
			Uri uri = Uri.parse(HttpDownloader.resolve(url));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(this, uri);
			// prepare() blocks; if the source or prepare fails, the user is told and the player is
			// not started.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\u64ad\u653e\u65f6\u9519\u8bef\u4fe1\u606f\uff1a" + e.getMessage());
			CommonUtils.showToast(this, "播放失败！");
			return;
		}

		// Fills both time labels, sets the bar range to the duration, seeks to currentPosition and
		// starts the one-second progress polling.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				startTimeView.setText(CommonUtils.formatDuration(player
						.getCurrentPosition()));
				endTimeView.setText(CommonUtils.formatDuration(player
						.getDuration()));
				progressBar.setMax(player.getDuration());
				System.out.println("\u65f6\u95f4\uff1a" + endTimeView.getText() + "   "
						+ startTimeView.getText() + "   " + currentPosition);
				player.seekTo(currentPosition);
				progressThread.start();
			}

		});

		// If "Starting" parses to 90000, the player seeks to 90000 and currentPosition becomes
		// 90000, so the seek in onPrepared also lands there.
		if (startTime != null && startTime.length() > 0) {
			int offset = CommonUtils.parseDurationToMillis(startTime);
			mediaPlayer.seekTo(offset);
			currentPosition = offset;
			System.out.println(startTime + " = " + offset);
		}
		mediaPlayer.start();
	}

	/*
	 * 播放开始延迟线程,使可以播放音频开始线程执行
	 */
	Thread initialDelayThread = new Thread(new Runnable() {
		public void run() {
			try {
				// The sleep runs off the UI thread, and its result reaches the UI thread through
				// startHandler.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startHandler.sendEmptyMessage(0);
		}
	});
	/*
	 * 开始播放
	 */
	Handler startHandler = new Handler() {
		// The Handler is created while the activity is built on the main thread, so messages are
		// handled on the main looper.
		public void handleMessage(android.os.Message msg) {
			// The player is gone when the screen was left within the delay.
			if (mediaPlayer == null) {
				return;
			}
			playButton.setImageResource(ResourceIds.Drawable.layvi_news_music_pause);
			startPlayback();
		};
	};

	/*
	 * 回调播放进度线程
	 */
	Thread progressThread = new Thread(new Runnable() {
		boolean finished = false;

		public void run() {
			try {
				// Polls once a second until onDestroy interrupts it. Message 1 refreshes the bar and
				// time. Once currentPosition reaches "End", message 2 releases the player and
				// finishes. Example: with End at 60000 ms, the screen closes within about a second
				// after the position passes 60000.
				while (!finished) {
					if (endTime != null && endTime.length() > 0
							&& currentPosition >= CommonUtils.parseDurationToMillis(endTime)) {
						progressHandler.sendEmptyMessage(2);
						finished = true;
					}
					// In the final round this still follows message 2; progressHandler then skips
					// the player read, because the player is null.
					progressHandler.sendEmptyMessage(1);
					Thread.sleep(1000);
				}
			} catch (Exception e) {
			}
		}
	});
	/*
	 * 回调播放进度
	 */
	Handler progressHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				if (mediaPlayer != null) {
					// After release, currentPosition keeps its last value.
					currentPosition = mediaPlayer.getCurrentPosition();
				}
				progressBar.setProgress(currentPosition);// 設置進度條進度
				startTimeView.setText(CommonUtils.formatDuration(currentPosition));// 设置开始时间
				break;

			case 2:
				// After this, releasePlayer in onDestroy finds the field null and does nothing.
				releasePlayer();
				finish();
				break;
			}
		};
	};

	/**
	 * Stop is called only on a playing player; in both branches reset and release follow, and the
	 * field is set to null. Calling it again does nothing.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also reached without the back paths, for example on rotation.
		progressThread.interrupt();
		releasePlayer();
	}

	public void onClick(View v) {
		// While paused the play icon is shown, and while playing the pause icon.
		if (v.getId() == ResourceIds.Id.imgvi_music_play) {// 播放，暂停
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setImageResource(ResourceIds.Drawable.layvi_news_music_play);
			} else {
				playButton.setImageResource(ResourceIds.Drawable.layvi_news_music_pause);
				mediaPlayer.start();
			}
		} else if (v.getId() == ResourceIds.Id.imgvi_news_music_back) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			finish();
		} else if (v.getId() == ResourceIds.Id.imgvi_music_forward) {
			// Seeks from the last polled position, which can lag by up to a second: at 12000 ms,
			// forward seeks to 17000 and rewind seeks to 7000.
			mediaPlayer.seekTo(currentPosition + 5000);
		} else if (v.getId() == ResourceIds.Id.imgvi_music_rewind) {
			mediaPlayer.seekTo(currentPosition - 5000);
		}
	}
}
