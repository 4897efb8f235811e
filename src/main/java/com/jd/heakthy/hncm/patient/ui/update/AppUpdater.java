/*
 * Downloads an update APK with FileDownloader and reports its progress as broadcasts to
 * UpdateAppReceiver. downloadApk works out the target path from the title, removes any file
 * already there and stores the path in apkPath. It then starts a task whose listener sends
 * progress 0 when pending, a percentage while running and 100 when complete. On error it shows a
 * toast and posts a DownloadErrorEvent on the event bus.
 */
package com.jd.heakthy.hncm.patient.ui.update;

import android.content.Context;
import android.content.Intent;

import com.jd.heakthy.hncm.patient.utils.FileUtils;
import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 应用内更新，用于下载新版本安装包
 */
public class AppUpdater {
    /**
     * Set by downloadApk before the download starts and read by UpdateAppReceiver when progress
     * reaches 100 to find the file to install.
     */
    public static String apkPath;


    /**
     * 包名+title作为Apk文件名，返回其完整路径
     */
    public static String getApkPath(String title) {
        // For example, package com.example.app and title 1.2.0 give com_example_app_1_2_0.apk. The
        // same title always maps to the same file name.
        String apkFileName = BaseApplication.getContext().getPackageName().replace(".", "_") +
                "_" + title.replace(".", "_") + ".apk";
        return FileUtils.getFilePath(BaseApplication.getContext(), apkFileName);
    }

    public static void downloadApk(final Context context, final String url, final String title, final boolean isForce) {
        final String path = getApkPath(title);
        File apkFile = new File(path);
        // Because the name depends only on package and title, an earlier download of the same
        // title sits at this path, and it is removed so the new download writes a fresh file.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        apkPath = path;
        // FileDownloader needs setup with a context before getImpl() can create tasks.
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadLargeFileListener() {

            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                sendProgressBroadcast(context, url, isForce, 0, title);
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // For example, 1023 of 2048 bytes gives 102300 / 2048 = 49.95, which the int cast
                // truncates to 49.
                sendProgressBroadcast(context, url, isForce, (int) (((double) soFarBytes * 100) / totalBytes), title);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Progress 100 is the value the receiver treats as finished, so it starts the
                // install.
                sendProgressBroadcast(context, url, isForce, 100, title);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The toast text means "download error". The event carries the task URL so
                // listeners can tell which download failed.
                ToastUtil.show("下载出错");
                EventBusUtils.post(new DownloadErrorEvent(task.getUrl()));
            }

        }).start();
    }

    private static void sendProgressBroadcast(Context context, String url, boolean isForce, int progress, String title) {
        // An explicit intent aimed at UpdateAppReceiver, so the extras below reach only that
        // receiver.
        Intent intent = new Intent(context, UpdateAppReceiver.class);
        intent.putExtra("progress", progress);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isForce", isForce);
        context.sendBroadcast(intent);
    }

    /**
     * 下载apk失败之后发送的事件
     */
    public static class DownloadErrorEvent {
        /**
         * Holds the failed task's URL, as passed from the error callback.
         */
        public final String message;

        public DownloadErrorEvent(String message) {
            this.message = message;
        }
    }

}
