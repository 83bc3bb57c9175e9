package app.download.api;

/**
 * Same callbacks as AppDownloadListener, but none of them declares RemoteException.
 */
public interface AppDownloadCallback
{
    /**
     * 开始下载
     */
    void onDownloadStarted(long l, long l1, String name, String name1);

    /**
     * 下载暂停
     */
    void onDownloadPaused(long l, String progress, String name);

    /**
     * 下载完成
     */
    void onDownloadFinished(long l, long l1, String name, String name1);

    /**
     * 下载失败
     */
    void onDownloadFailed(long l, long l1, String name, String name1);

    /**
     * 安装完成
     */
    void onInstalled(String name, String button);

    /**
     * 下载重置
     */
    void onDownloadReset();
}
