/*
 * Maps each download event onto a label on the full-screen activity and a DownloadStatus report
 * for url. Label changes are posted with runOnUiThread, except in the progress callback, which
 * calls T directly. Each event reports its own status code together with a percentage.
 */
package app.ad.landing.callback;

import com.bykv.vk.openvk.activity.base.TTBaseVideoActivity$o;
import com.bykv.vk.openvk.activity.base.TTFsEpVkActivity;

import app.download.api.AppDownloadCallback;
import app.ad.sdk.open.download.DownloadStatus;

/**
 * 下载监听
 * Each callback sets one label and one fixed status code.
 */
public class AppDownloadListener implements AppDownloadCallback {

    public final TTFsEpVkActivity activity;

    public final String url;

    public AppDownloadListener(TTFsEpVkActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onDownloadPaused(long totalBytes, String fileName, String appName) {
        this.activity.runOnUiThread(new TTBaseVideoActivity$o(this.activity, "点击安装"));
        // Reports 100 as the percentage rather than a computed value.
        DownloadStatus.Reporter.report(this.url, 5, 100);
    }

    @Override
    public void onDownloadStarted(long totalBytes, long currentBytes, String fileName, String appName) {
        // A non-positive total skips both the label and the report, so there is never a division
        // by zero.
        if (totalBytes > 0) {
            // The value is scaled by 100 in long arithmetic and then integer-divided, which
            // truncates: 2,500 of 10,000 bytes gives 25, and 9,999 of 10,000 gives 99.
            int percent = (int) ((currentBytes * 100) / totalBytes);
            this.activity.T("已下载" + percent + "%");
            DownloadStatus.Reporter.report(this.url, 3, percent);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        this.activity.runOnUiThread(new TTBaseVideoActivity$o(this.activity, "下载失败"));
        // The label is always posted; only the report needs a known total.
        if (totalBytes > 0) {
            int percent = (int) ((currentBytes * 100) / totalBytes);
            DownloadStatus.Reporter.report(this.url, 4, percent);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, long currentBytes, String fileName, String appName) {
        this.activity.runOnUiThread(new TTBaseVideoActivity$o(this.activity, "下载暂停"));
        // As on failure, the label always changes, while the report depends on a positive total.
        if (totalBytes > 0) {
            int percent = (int) ((currentBytes * 100) / totalBytes);
            DownloadStatus.Reporter.report(this.url, 2, percent);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        this.activity.runOnUiThread(new TTBaseVideoActivity$o(this.activity, "点击打开"));
        DownloadStatus.Reporter.report(this.url, 6, 100);
    }

    @Override
    public void onDownloadReset() {
        this.activity.runOnUiThread(new TTBaseVideoActivity$o(this.activity, "点击开始下载"));
        // A reset reports zero progress.
        DownloadStatus.Reporter.report(this.url, 1, 0);
    }
}
