/*
 * Checks a server for a newer app version and, if the user agrees, downloads it through
 * DownloadService. checkUpdate optionally shows a progress dialog, asks VersionRequester for the
 * server's AppUpdate and compares its versionCode with the installed one. A higher code opens the
 * update dialog; otherwise an already-latest dialog appears only when notifyWhenLatest is set.
 * Accepting builds DownloadParams, and bindAndDownload starts and binds the service, keeping one
 * ServiceConnection at a time in connection until unbind.
 */
package com.zaldavan.mobile.jar.module.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.DialogUtil;
import com.zaldavan.mobile.jar.model.AppUpdate;
import com.zaldavan.mobile.jar.request.VersionRequester;

/**
 * 自动查询更新
 */
public class UpdateChecker {

    private Activity activity;
    private VersionRequester requester = null;
    private Handler handler;
    /**
     * When true, checkUpdate shows the progress dialog and the already-latest dialog; when false,
     * only an available update produces a dialog.
     */
    private boolean notifyWhenLatest = true;
    private DialogUtil.DialogHandle progressDialog = null;
    public ServiceConnection connection = null;
    /**
     * Concatenated directly with apiPath and with getResource.do, so it must end with the path
     * separator.
     */
    private String serverUrl;
    private String appName;
    private String saveDir;
    private int iconRes;
    private String apiPath;

    public UpdateChecker(Activity activity, int iconRes, boolean notifyWhenLatest, String serverUrl,
            String apiPath, String saveDir, String appName) {
        this.activity = activity;
        this.iconRes = iconRes;
        this.notifyWhenLatest = notifyWhenLatest;
        this.serverUrl = serverUrl;
        this.apiPath = apiPath;
        this.saveDir = saveDir;
        this.appName = appName;
        this.requester = new VersionRequester(activity);
    }

    /**
     * The handler is stored here and later handed to the DownloadBinder.
     */
    public void checkUpdate(final Handler handler) {
        this.handler = handler;
        if (notifyWhenLatest) {
            progressDialog = DialogUtil.showProgressDialog(activity, "正在获取新版本信息，请稍候...", null);
        }

        VersionRequester.VersionCallback callback = new VersionRequester.VersionCallback() {
            @Override
            public void onResult(boolean success, final AppUpdate update) {
                if (success) {
                    if (progressDialog != null) {
                        progressDialog.setText("success");
                    }
                    int versionCode = CommonUtils.getVersionCode(activity);
                    // Only a strictly higher server versionCode counts as an update; equal codes
                    // fall to the latest branch.
                    if (update.getVersionCode() > versionCode) {
                        showUpdateDialog(update);
                    } else {
                        if (notifyWhenLatest) {
                            showLatestDialog();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.setText("failure");
                    }
                }
            }
        };

        requester.request(activity, false, serverUrl + apiPath, callback);
    }

    private void showUpdateDialog(final AppUpdate update) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("更新提示")
                .setMessage("发现新版本：V" + update.getVersionName() + ", 是否更新?")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadParams params = new DownloadParams();
                        // mode becomes the notification id, and action 1 makes DownloadService
                        // launch the installer when done.
                        params.mode = 1;
                        params.action = 1;
                        params.versionName = update.getVersionName();
                        params.forceUpdate = update.getForceUpdate();
                        params.context = activity;
                        // fileName, shown in the notification, uses appName, while localPath uses
                        // the server's menuName.
                        params.fileName = appName + "V" + update.getVersionName() + ".apk";
                        params.saveDir = saveDir;
                        // Example: saveDir dl/, menuName App and versionName 2.1 give
                        // dl/AppV2.1.apk, so saveDir needs its trailing separator.
                        params.localPath = saveDir + update.getMenuName() + "V" + update.getVersionName() + ".apk";
                        // The file is requested by its md5 from the getResource.do endpoint under
                        // serverUrl.
                        params.downloadUrl = serverUrl + "getResource.do?md5=" + update.getMd5();
                        params.iconRes = iconRes;
                        bindAndDownload(params);
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }

    private void showLatestDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("更新提示")
                .setMessage("已经是最新版本！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.show();
    }

    private void bindAndDownload(final DownloadParams params) {
        // Dropping any previous connection first keeps at most one binding held by this checker.
        unbind();
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.handler = handler;
                // params are assigned before startDownload because the download thread reads them
                // as soon as it starts.
                binder.params = params;
                binder.startDownload();
            }
        };
        Intent intent = new Intent(activity, DownloadService.class);
        // Starting the service before binding keeps it running after unbind, until it calls
        // stopSelf on success.
        activity.startService(intent);
        // Binding through the application context ties the connection to the app rather than to
        // the Activity.
        activity.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        connection = conn;
    }

    public void unbind() {
        if (connection != null) {
            // 绑定时使用的是ApplicationContext，解绑也须用它
            activity.getApplicationContext().unbindService(connection);
            connection = null;
        }
    }

    /**
     * Holder passed from the update dialog to DownloadBinder.params and read by DownloadService on
     * its download thread.
     */
    public class DownloadParams {
        /**
         * Used as the notification id; 0 unless set.
         */
        public int mode = 0;
        public int action = 0; // 1表示下载后安装
        public Context context = null;
        public String fileName; // 新版本的文件全名
        public String versionName; // 新版本的名字
        public String downloadUrl; // 下载地址
        public String saveDir; // 存放更新文件的文件夹
        public String localPath; // 更新文件本地保存路径
        /**
         * UpdateChecker always replaces this -1 default with its own iconRes.
         */
        public int iconRes = -1; // 下载时显示通知栏的图标
        public String forceUpdate; // 是否强制更新
    }

}
