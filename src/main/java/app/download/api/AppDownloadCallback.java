/*
 * Receives download and install progress as plain in-process calls. It has the same six events as
 * AppDownloadListener, but its methods do not throw RemoteException, so implementations need no
 * Binder handling.
 */
package app.download.api;

public interface AppDownloadCallback
{
    /**
     * 开始下载
     */
    void onDownloadStarted(long totalBytes, long currentBytes, String fileName, String appName);

    /**
     * 下载暂停
     */
    void onDownloadPaused(long totalBytes, String fileName, String appName);

    /**
     * 下载完成
     */
    void onDownloadFinished(long totalBytes, long currentBytes, String fileName, String appName);

    /**
     * 下载失败
     */
    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    /**
     * 安装完成
     */
    void onInstalled(String fileName, String appName);

    /**
     * 下载重置
     */
    void onDownloadReset();
}
