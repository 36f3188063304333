package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for azhon AppUpdate's DownloadManager (com.azhon:appupdate 3.x, not served): for a newer version it shows
 * the update dialog; the download fetches the APK from its URL over HTTP into the cache, shows the progress in the
 * dialog (and a notification) and then opens the installer.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static DownloadManager manager;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String apkName = "";
    private String apkUrl = "";
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkSize = "";
    private String apkDescription = "";
    private AlertDialog dialog;
    private volatile boolean downloading;
    private volatile HttpURLConnection connection;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Shows the update dialog when the APK's version code is above the installed one.
     */
    public void download() {
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (apkVersionCode <= installed) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean forced = configuration.isForcedUpgrade();
        dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage("新版本大小：" + apkSize + "\n\n" + apkDescription)
                .setCancelable(false)
                .setPositiveButton("升级", null)
                .setNegativeButton("取消", (d, which) -> {
                    cancel();
                    onButtonClick(forced ? OnButtonClickListener.EXIT : OnButtonClickListener.CANCEL);
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!forced) {
                dialog.dismiss();
                if (configuration.isShowBgdToast()) {
                    Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
                }
            }
            // When a listener is set, only the listener runs and no download starts; the library
            // also starts the download.
            if (configuration.getOnButtonClickListener() != null) {
                onButtonClick(OnButtonClickListener.UPDATE);
            } else {
                startDownload();
            }
        });
    }

    private void onButtonClick(int id) {
        if (configuration.getOnButtonClickListener() != null) {
            configuration.getOnButtonClickListener().onButtonClick(id);
        }
    }

    /**
     * Downloads the APK into the cache directory, then opens the installer if asked to.
     */
    public void startDownload() {
        if (downloading) {
            return;
        }
        downloading = true;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, apkName);
        // A plain thread here; the library downloads in its own service.
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(apkUrl).openConnection();
                connection = c;
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                long total = c.getContentLengthLong();
                long done = 0;
                int shown = -1;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (downloading && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            handler.post(() -> showProgress(percent));
                        }
                    }
                }
                if (downloading) {
                    handler.post(() -> done(apk));
                }
            } catch (IOException e) {
                if (downloading) {
                    handler.post(() -> failed(e));
                }
            }
            downloading = false;
        }).start();
    }

    private void showProgress(int percent) {
        log("progress " + percent + "%");
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage("正在下载 " + percent + "%");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        if (configuration.isShowNotification()) {
            notifyProgress(percent);
        }
    }

    private void notifyProgress(int percent) {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(TAG, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, TAG) : new Notification.Builder(context);
        notifications.notify(TAG.hashCode(), builder.setSmallIcon(smallIcon).setContentTitle(apkName)
                .setContentText(percent + "%").setProgress(100, percent, false).setOngoing(percent < 100).build());
    }

    private void done(File apk) {
        log("downloaded " + apk);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (configuration.isShowNotification()) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(TAG.hashCode());
        }
        if (configuration.isJumpInstallPage()) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    private void failed(IOException e) {
        log("download failed: " + e);
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage("下载失败，请稍后重试");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void log(String message) {
        if (configuration.isEnableLog()) {
            Log.d(TAG, message);
        }
    }

    public void cancel() {
        downloading = false;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        manager = null;
    }
}
