/*
 * A bound Android service that downloads one file on a background thread while showing a progress
 * notification, then either launches the package installer or calls an empty hook.
 * DownloadBinder.startDownload, called after the binder's params are set, clears the shared
 * volatile cancelled flag and starts the thread. The thread posts messages to two Handlers created
 * on the service's main thread, which update or cancel the notification, show error messages
 * through CommonUtils.showToast and stop the service. The params' mode doubles as the notification
 * id.
 */
package com.zaldavan.mobile.jar.module.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 后台下载新版本安装包的服务
 */
public class DownloadService extends Service {

    /**
     * The service itself, kept as a Context for the error messages and the notification layout's
     * package name.
     */
    private Context context = this;
    private NotificationManager notificationManager;
    private Notification notification;
    private DownloadBinder binder = new DownloadBinder();
    /**
     * Length reported by the connection; URLConnection returns -1 when the server sends no length.
     */
    private int totalBytes;
    /**
     * Byte count of the most recent read, shown in the notification as b/s; read returns -1 at end
     * of stream, which the display clamps to 0.
     */
    private int speed;
    private int downloadedBytes;
    /**
     * Last percentage posted to progressHandler; updateProgress posts only when the new percentage
     * exceeds it by more than one.
     */
    private int lastPercent;
    /**
     * Written by the main thread (onCreate, onDestroy, message 1) and by the download thread, and
     * polled by the download loop before each read, hence volatile.
     */
    private volatile boolean cancelled;

    /**
     * Created with the no-arg constructor while the service is built, so it runs on the main
     * thread's looper: what 0 redraws progress, 1 finishes, 2 only removes the notification.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // notification is assigned by showNotification on the download thread before
                    // any progress message can be posted.
                    RemoteViews contentView = notification.contentView;
                    contentView.setTextViewText(ResourceIds.Id.rate, (speed < 0 ? 0 : speed) + "b/s   " + msg.arg1 + "%");
                    contentView.setProgressBar(ResourceIds.Id.progress, 100, msg.arg1, false);
                    // Notifying again under the same id replaces the existing notification instead
                    // of adding another.
                    notificationManager.notify(binder.params.mode, notification);
                    break;

                // Success path: remove the notification, stop the service and mark it cancelled;
                // action 1 means install, otherwise the empty onDownloadFinished hook runs.
                case 1:
                    notificationManager.cancel(binder.params.mode);
                    stopSelf();
                    cancelled = true;
                    if (binder.params.action == 1) {
                        installApk(binder.params.localPath);
                    } else {
                        onDownloadFinished(binder.params.localPath);
                    }
                    break;

                case 2:
                    notificationManager.cancel(binder.params.mode);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Maps download errors to messages (0 connection failure, 1 file missing on the server), then
     * always asks progressHandler to remove the notification.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context, "服务器连接失败，请稍后再试！");
                    break;

                case 1:
                    CommonUtils.showToast(context, "服务器端文件不存在，下载失败！");
                    break;

                default:
                    break;
            }
            progressHandler.sendEmptyMessage(2);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // No download runs until startDownload clears this flag.
        cancelled = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running download at its next loop check; the partial file is then deleted.
        cancelled = true;
    }

    /**
     * Handed to clients by onBind; clients must set params before startDownload, since the new
     * thread reads binder.params at once.
     */
    public class DownloadBinder extends Binder {
        public UpdateChecker.DownloadParams params = null;
        public Handler handler = null;

        public void startDownload() {
            cancelled = false;
            new Thread() {
                @Override
                public void run() {
                    showNotification(params.mode);
                    download();
                    // Reset when the thread ends, whether the download finished, failed or was
                    // cancelled.
                    cancelled = true;
                }
            }.start();
        }
    }

    private void showNotification(int mode) {
        int iconRes = binder.params.iconRes;
        CharSequence tickerText = "检查更新";
        long when = System.currentTimeMillis();
        notification = new Notification(iconRes, tickerText, when);
        // FLAG_ONGOING_EVENT keeps the notification from being dismissed by the user while the
        // download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                ResourceIds.Layout.common_download_notification);
        contentView.setTextViewText(ResourceIds.Id.fileName, "正在下载：" + binder.params.fileName);
        notification.contentView = contentView;
        notificationManager.notify(mode, notification);
    }

    private void download() {
        // Counters are reset so a second startDownload on the same service starts from zero.
        totalBytes = 0;
        speed = 0;
        downloadedBytes = 0;
        lastPercent = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URLConnection conn = new URL(HttpDownloader.resolve(binder.params.downloadUrl)).openConnection();
            conn.connect();
            totalBytes = conn.getContentLength();
            is = conn.getInputStream();
            if (is == null) {
                Log.d("tag", "error");
                throw new RuntimeException("stream is null");
            }
            // The directory is created first, because opening localPath, which UpdateChecker
            // builds under saveDir, fails when the directory is missing.
            File saveDir = new File(binder.params.saveDir);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File apkFile = new File(binder.params.localPath);
            fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[1024 * 10];
            // Cancellation is checked before every read, and any non-positive read ends the loop.
            do {
                if (cancelled)
                    break;
                int bytes = is.read(buf);
                speed = bytes;
                if (bytes > 0) {
                    fos.write(buf, 0, bytes);
                    downloadedBytes += bytes;
                    updateProgress(0);
                } else {
                    break;
                }
            } while (true);
            // A cancelled download removes the notification and deletes the partial file; a
            // complete one posts message 1 for install or the hook.
            if (cancelled) {
                progressHandler.sendEmptyMessage(2);
                apkFile.delete();
            } else {
                progressHandler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException ex) {
            errorHandler.sendEmptyMessage(0);
        } catch (IOException ex) {
            errorHandler.sendEmptyMessage(1);
        } catch (Exception ex) {
            errorHandler.sendEmptyMessage(0);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 更新下载进度
     */
    public void updateProgress(int what) {
        // Example: totalBytes 1000 and downloadedBytes 25 give 2.5, truncated to 2; with
        // lastPercent 0, 2 > 1 so 2 is posted, and the next post needs at least 4.
        double progress = downloadedBytes / (double) totalBytes * 100.0;
        int percent = (int) progress;
        if (percent > (lastPercent + 1)) {
            lastPercent = percent;
            Message msg = progressHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = lastPercent;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * 安装新版本
     */
    public void installApk(String path) {
        File file = new File(path);
        // Does nothing if the file is missing.
        if (file.exists()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // A Service is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK MIME type makes the system open the file with the package installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 下载完毕后的回调函数
     */
    public void onDownloadFinished(String path) {
    }

}
