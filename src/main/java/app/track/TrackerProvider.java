package app.track;

import java.util.Map;

/**
 * Supplies identity, endpoints and timing to the tracker. A null getTimingConfig result makes
 * Tracker use DefaultTimingConfig.
 */
public interface TrackerProvider
{
    TimingConfig getTimingConfig();

    String getReportUrl();

    /**
     * 获取 device Id
     *
     */

    String getDeviceId();

    /**
     * 获取 channel
     *
     */

    String getChannel();

    /**
     * 获取 user Id
     *
     */

    String getUserId();

    /**
     * 获取 app id
     *
     */
    String getAppId();

    /**
     * 获取 app name
     *
     */
    String getAppName();

    /**
     * 上报时间打点，到毫秒
     *
     */
    long now();

    /**
     * 上报数据: POSTs body to url with the headers; callback learns the outcome.
     *
     */
    void postString(final String url, final Map<String, String> headers,
                    final String body, final TrackCallback callback);

    String getBackupReportUrl();

    String getTestReportUrl();

    /**
     * 登录态
     *
     */
    String getToken();

    /**
     * 是否 debug 模式
     *
     */
    boolean isDebug();
}
