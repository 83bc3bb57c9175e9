/*
 * Mirrors download callbacks onto one button's label: each state gets a fixed text, and the
 * started and finished callbacks also show a percent figure. The activity argument is not stored.
 */
package ad.view;

import android.widget.Button;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

import app.download.api.AppDownloadCallback;
import app.util.AppUtils;

public class DownloadButtonListener implements AppDownloadCallback {
    public final Button button;
    public DownloadButtonListener(AdPatchBaseActivity activity, Button button) {
        this.button = button;
    }
    @Override
    public void onDownloadPaused(long total, String url, String path) {
        button.setText("点击安装");
    }
    @Override
    public void onDownloadStarted(long total, long current, String url, String path) {
        // A total of zero or less shows 0 instead of dividing by it; otherwise integer division
        // truncates, so 512 of 2048 bytes shows 25 and 2047 of 2048 shows 99.
        if (total <= 0) {
            button.setText("下载中 percent: 0");
        } else {
            button.setText(AppUtils.newBuilder("下载中 percent: ").append(current * 100 / total).toString());
        }
    }
    @Override
    public void onDownloadFailed(long total, long current, String url, String path) {
        button.setText("重新下载");
    }
    @Override
    public void onDownloadFinished(long total, long current, String url, String path) {
        // Same zero guard and truncating percent as the started callback.
        if (total <= 0) {
            button.setText("下载暂停 percent: 0");
        } else {
            button.setText(AppUtils.newBuilder("下载暂停 percent: ").append(current * 100 / total).toString());
        }
    }
    @Override
    public void onInstalled(String fileName, String appName) {
        button.setText("点击打开");
    }
    @Override
    public void onDownloadReset() {
        button.setText("开始下载");
    }
}
