/*
 * Full-screen landscape video player that takes the same "URL", "Starting" and "End" extras as the
 * audio screen. onCreate sets the window flags, binds the views, shows a buffering dialog and
 * builds a player that listens for surface events. Each surfaceCreated schedules a one-second
 * delay, after which startHandler runs startPlayback: it attaches the surface, prepares, seeks to
 * the start time, starts playing and starts the hide timer. surfaceDestroyed releases the player,
 * and surfaceCreated builds a new one. Tapping the video shows the top and bottom bars, and
 * HideControlsThread hides them after five seconds. progressThread polls exactly as on the audio
 * screen.
 */
package com.zaldavan.mobile.jar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;

/**
 * 视频播放
 */
@SuppressLint("HandlerLeak")
public class PlayVideoActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private MediaPlayer mediaPlayer;
	private ImageView playButton, backButton;
	private SurfaceView surfaceView;
	private SeekBar progressBar;
	private TextView playTimeView, durationView;
	private RelativeLayout topLayout;
	private LinearLayout bottomLayout;
	private String url = "", startTime = "", endTime = "";// 视频源，开始时间，结束时间
	private int currentPosition = 0;

	/**
	 * Shown from bindViews until the prepared listener or a failed startPlayback dismisses it;
	 * onDestroy dismisses it if it is still showing.
	 */
	private ProgressDialog bufferDialog; // 进度条（正在缓冲）

	/**
	 * A new thread is made on each restart; the old one is stopped by pushing its counter to 5.
	 */
	private HideControlsThread hideTimer = null; // 隐藏播放控件的计时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置横屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏手机电池信号等
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(ResourceIds.Layout.vedio_activity);

		loadArguments();
		bindViews();
		initPlayer();
	}

	/*
	 * 获取传递的参数
	 */
	private void loadArguments() {
		Bundle extras = this.getIntent().getExtras();
		url = extras.getString("URL");// 得到资源路劲
		startTime = extras.getString("Starting");
		endTime = extras.getString("End");
	}

	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(ResourceIds.Id.rel_news_firstlayout);
		bottomLayout = (LinearLayout) findViewById(ResourceIds.Id.linear_news_play_bottom);
		surfaceView = (SurfaceView) findViewById(ResourceIds.Id.suvi_news_play);
		progressBar = (SeekBar) findViewById(ResourceIds.Id.sk_news_play_seekbar);
		playTimeView = (TextView) findViewById(ResourceIds.Id.txtvi_news_play_playtime);
		durationView = (TextView) findViewById(ResourceIds.Id.txtvi_news_play_duration);
		playButton = (ImageView) findViewById(ResourceIds.Id.imgvi_news_video_play);// 播放，停止按钮
		backButton = (ImageView) findViewById(ResourceIds.Id.imgvi_news_vedio_back);// 返回按钮
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		bufferDialog = new ProgressDialog(this);
		bufferDialog.setMessage("\u6b63\u5728\u7f13\u51b2\u4e2d...");
		bufferDialog.setTitle("\u8bf7\u7a0d\u7b49");
		bufferDialog.setCancelable(true);
		// The back key can dismiss the dialog, but a touch outside it cannot.
		bufferDialog.setCanceledOnTouchOutside(false);
		bufferDialog.cancel();
		bufferDialog.show();
	}

	private void initPlayer() {
		mediaPlayer = new MediaPlayer();
		surfaceView.setMinimumWidth(mediaPlayer.getVideoWidth());
		surfaceView.setMinimumHeight(mediaPlayer.getVideoHeight());
		// Older platform versions need this type for video output into a SurfaceView; later
		// versions ignore it.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// With this registration, surfaceCreated rather than onCreate schedules playback.
		surfaceView.getHolder().addCallback(this);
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
						if (fromUser) {
							mediaPlayer.seekTo(progress);
						}
					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						System.out.println("Update vedio buffer: "
								+ Integer.toString(percent) + "%");
					}
				});
		surfaceView.setOnClickListener(this);
	}

	private void startPlayback() {
		try {
			Uri uri = Uri.parse(HttpDownloader.resolve(url));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The display must be set before prepare so that frames go to the current surface.
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.setDataSource(this, uri);
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\u64ad\u653e\u65f6\u9519\u8bef\u4fe1\u606f\uff1a" + e.getMessage());
			// A source that cannot be set or prepared is not played; the user is told why the
			// buffering ends.
			bufferDialog.dismiss();
			CommonUtils.showToast(this, "播放失败！");
			return;
		}

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				// The surface may have been destroyed, and the player released, before this runs.
				if (mediaPlayer != null) {
					playTimeView.setText(CommonUtils.formatDuration(player
							.getCurrentPosition()));
					durationView.setText(CommonUtils.formatDuration(player
							.getDuration()));
					progressBar.setMax(player.getDuration());
					System.out.println("\u65f6\u95f4\uff1a" + durationView.getText() + "   "
							+ playTimeView.getText() + "   " + currentPosition);

					player.seekTo(currentPosition);
					bufferDialog.dismiss();
					// A player made again for a new surface finds the thread already polling.
					if (progressThread.getState() == Thread.State.NEW) {
						progressThread.start();
					}
				}
			}
		});

		// If "Starting" parses to 90000, the player seeks to 90000 and onPrepared seeks to the
		// same position.
		if (startTime != null && startTime.length() > 0) {
			int offset = CommonUtils.parseDurationToMillis(startTime);
			mediaPlayer.seekTo(offset);
			currentPosition = offset;
			System.out.println(startTime + " = " + offset);
		}
		mediaPlayer.start();
		// The controls are visible when playback starts and are hidden five seconds later unless
		// the video is tapped.
		startHideTimer();
	}

	/*
	 * 开启自动隐藏控件的计时器
	 */
	private void startHideTimer() {
		// Stops the earlier timer first, so that it ends instead of hiding the controls early.
		stopHideTimer();
		hideTimer = new HideControlsThread();
		hideTimer.setCounter(0);
		hideTimer.start();
	}

	/**
	 * 停止自动隐藏控件的计时器
	 */
	private void stopHideTimer() {
		try {
			if (hideTimer != null) {
				// With the counter at 5, the next increment gives 6, so no hide message is sent
				// and the loop ends.
				hideTimer.setCounter(5); // 计数超过 5 后计时线程退出，不再隐藏控件
			}

			hideTimer = null;
		} catch (Exception ex) {
		}
	}

	public void onClick(View v) {
		// A tap on the video shows both bars.
		if (v.getId() == ResourceIds.Id.suvi_news_play) {
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			startHideTimer(); // 当点击后重新计时隐藏，而不是继续叠计时效果（在计时结束后马上点击未显示的控件）
		}
		if (v.getId() == ResourceIds.Id.imgvi_news_video_play) {
			// The player is null between surfaceDestroyed and the next surfaceCreated.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton
							.setImageResource(ResourceIds.Drawable.layvi_news_music_play);
				} else {
					playButton
							.setImageResource(ResourceIds.Drawable.layvi_news_music_pause);
					mediaPlayer.start();
				}
			}
		}
		if (v.getId() == ResourceIds.Id.imgvi_news_vedio_back) {
			releasePlayer();
			finish();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A surface created again, after surfaceDestroyed released the player, gets a new player.
		// Each creation runs the delay on a new thread, as a Thread object can be started only once.
		if (mediaPlayer == null) {
			initPlayer();
		}
		// The delay Runnable is shared, but each surface creation runs it on a fresh Thread.
		new Thread(initialDelay).start();

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Losing the surface ends playback; surfaceCreated makes a new player when it comes back.
		releasePlayer();
	}

	@Override
	public void onBackPressed() {
		releasePlayer();
		super.onBackPressed();
	}

	/*
	 * 播放开始延迟线程,使可以播放视频开始线程执行
	 */
	Runnable initialDelay = new Runnable() {
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startHandler.sendEmptyMessage(0);
		}
	};
	/*
	 * 开始播放及隐藏控件
	 */
	Handler startHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 0 comes from the start delay, and message 1 from HideControlsThread.
			switch (msg.what) {
			case 0:
				// The player is gone when the screen or its surface was left within the delay.
				if (mediaPlayer == null) {
					break;
				}
				playButton.setImageResource(ResourceIds.Drawable.layvi_news_music_pause);
				startPlayback();
				break;
			case 1: // 5秒后隐藏控件
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				break;
			}
		};
	};

	public class HideControlsThread extends Thread {
		/**
		 * Counts seconds from 0; the controls are hidden only when it reaches exactly 5. From 0,
		 * the fifth sleep brings it to 5 and sends message 1, and a sixth sleep brings it to 6,
		 * which ends the loop.
		 */
		private int counter = 0;

		public void setCounter(int counter) {
			synchronized (this) { // 在不同的线程之间同步[多线程下注意]
				this.counter = counter;
			}
		}

		@Override
		public void run() {
			// Any value above 5 ends the loop after the current sleep.
			while (counter <= 5) {
				try {
					Thread.sleep(1000);

					// Under the lock of setCounter, so a stop set meanwhile is neither lost nor
					// unseen.
					synchronized (this) {
						if (++counter == 5) {
							startHandler.sendEmptyMessage(1);
						}
					}
				} catch (Exception exe) {
				}
			}
		}
	}

	/*
	 * 回调播放进度线程
	 */
	Thread progressThread = new Thread(new Runnable() {
		boolean finished = false;

		public void run() {
			try {
				// Same polling as the audio screen: a message 1 every second, and a message 2 once
				// "End" is reached, until onDestroy interrupts it.
				while (!finished) {
					if (endTime != null && endTime.length() > 0
							&& currentPosition >= CommonUtils.parseDurationToMillis(endTime)) {
						progressHandler.sendEmptyMessage(2);
						finished = true;
					}
					// In the final round this still follows message 2; the handler skips the
					// player read once the player is null.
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
					currentPosition = mediaPlayer.getCurrentPosition();
				}
				progressBar.setProgress(currentPosition);// 設置進度條進度
				playTimeView
						.setText(CommonUtils.formatDuration(currentPosition));// 设置播放时长显示
				break;

			case 2:
				// finish leads to onDestroy, which stops the hide timer and interrupts this
				// polling thread.
				releasePlayer();
				finish();
				break;
			}
		};
	};

	/**
	 * Called from the back button, the back key, surfaceDestroyed and message 2; once the field is
	 * null it does nothing.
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
		// Stopping the timer keeps a late hide message from reaching the bars after the screen
		// closes.
		stopHideTimer();
		progressThread.interrupt();

		// The dialog is still showing if the screen closes before playback was prepared.
		if (bufferDialog.isShowing())
			bufferDialog.dismiss();// 将进度条取消
	}
}
