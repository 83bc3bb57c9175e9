/*
 * Supplies the tracking library with configuration and HTTP transport through TrackerProvider:
 * fixed identifiers, report endpoints, batching timings, the clock, and postString. postString
 * copies the caller's headers, adds identifying values from InnoMain and the app context, and
 * enqueues a POST with OkHttp. The response callback treats the TrackCallback as an ErrorReporter.
 * On a 2xx status it hands the reporter's pending items to a SendTask on the manager's executor,
 * or finishes sending. Other statuses go to the manager's onSendFailed, and transport errors go to
 * the reporter's report.
 */
package app.tracker;

import com.sylelix.innosdk.pb.InnoMain;

import app.core.AppContext;
import app.core.BuildFlags;
import app.track.TimingConfig;
import app.track.TrackCallback;
import app.track.TrackerProvider;
import app.track.report.ErrorReporter;
import app.track.report.SendTask;
import app.track.report.TrackManager;
import app.util.common.LogUtil;
import app.util.DebugFlags;
import app.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DataTrackerProvider implements TrackerProvider {

    /**
     * One client serves every post from this provider, so its connection pool and dispatcher are
     * reused.
     */
    public OkHttpClient httpClient = new OkHttpClient();


    @Override
    public boolean isDebug() {
        return DebugFlags.debugEnabled;
    }


    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getAppName() {
        return "redenvelope";
    }

    @Override
    public String getToken() {

        // Empty when no login data is stored; otherwise the logged-in user's id as text.
        String token = "";
        if (SharedPreferencesUtil.get().getLoginData() != null) {
            token = String.valueOf(SharedPreferencesUtil.get().getLoginData().getUser_id());
        }
        return token;
    }

    @Override
    public String getUserId() {
        // getUserId and getChannel return the same fixed string.
        return "log_redenvelope_client";
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getChannel() {
        return "log_redenvelope_client";
    }

    @Override
    public String getReportUrl() {
        return BuildFlags.SERVER_URL + "report";
    }

    @Override
    public String getBackupReportUrl() {
        return "http://tracker-backup.example";
    }


    @Override
    public String getTestReportUrl() {
        // The test endpoint follows the debug flag, switching between two fixed hosts.
        return isDebug() ? "http://tracker-test.example:8887" : "https://tracker.example";
    }


    @Override
    public TimingConfig getTimingConfig() {
        // A new config object is built on each call, returning an interval of 60, batches of 20
        // and a retry limit of 20.
        return new TimingConfig() {
            @Override
            public long getIntervalMillis() {
                return 60;
            }

            @Override
            public int getBatchSize() {
                return 20;
            }

            @Override
            public int getRetryLimit() {
                return 20;
            }
        };
    }


    @Override
    public long now() {
        // Wall-clock milliseconds, so stamps shift if the device clock is changed.
        return System.currentTimeMillis();
    }


    @Override
    public void postString(String url, Map<String, String> headers, String body, TrackCallback callback) {
        // Every body is sent with this text media type, whatever its content.
        MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Headers.Builder headersBuilder = new Headers.Builder();
        // Caller headers go in first. Because add appends, a caller header with the same name as
        // one added below is kept alongside it, not replaced.
        for (String name : headers.keySet()) {
            String value = headers.get(name);
            headersBuilder.add(name, value);
        }
        // If gathering the extra headers throws, the error is logged and the request is still
        // sent, carrying the headers added before the failure.
        try {
            String tuid = InnoMain.loadTuid(AppContext.application);
            String tk = InnoMain.getInnoValue(AppContext.application).getTk();

            headersBuilder.add("tuid", tuid);

            headersBuilder.add("tk", tk);

            String innoseed = InnoMain.getInnoValue(AppContext.application).getInnoSeed();
            headersBuilder.add("innoseed", innoseed);

            String packagename = String.valueOf(AppContext.application.getPackageName());
            headersBuilder.add("packagename", packagename);

            String versioncode = String.valueOf(AppContext.versionCode);
            headersBuilder.add("versioncode", versioncode);

            LogUtil.log("DataTrackerProvider", "postString url>>>" + url + " params>>>" + body + " tuid>>>" + tuid
                    + " tk>>>***");
        } catch (Exception e) {
            LogUtil.log("DataTrackerProvider", "postString " + "url>>>" + url + " params>>>" + body + " e.getMessage()>>>" + e.getMessage());
        }
        Request request = new Request.Builder()
                .url(url)
                .method("POST", RequestBody.create(mediaType, body))
                .headers(headersBuilder.build())
                .build();
        Call call = httpClient.newCall(request);
        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("DataTrackerProvider", "onFailure: " + e.getMessage());
                // With no callback, the failure is only logged.
                if (callback == null) {
                    return;
                }
                ((ErrorReporter) callback).report(e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.log("DataTrackerProvider", "onResponse: protocol>>>" + response.protocol() + " code>>>" + response.code() + " message>>>" + response.message());
                // only the status is read, so the body is released at once
                response.close();
                // Closing first leaves the code and toString usable, since neither reads the body.
                if (callback == null) {
                    return;
                }
                // The callback must be an ErrorReporter; any other TrackCallback would throw
                // ClassCastException here and in onFailure.
                ErrorReporter errorReporter = (ErrorReporter) callback;
                int statusCode = response.code();
                String responseString = response.toString();

                // Only 2xx counts as success; for example, 204 continues here while 404 goes to
                // onSendFailed.
                if (statusCode >= 200 && statusCode < 300) {
                    LogUtil.log(TrackManager.TAG, "Tracker: Post statistic onSuccess statusCode:" + statusCode
                            + ", response:" + responseString);
                    TrackManager manager = errorReporter.manager;
                    List pending = errorReporter.pending;
                    // A follow-up SendTask is queued only when the manager has storage and pending
                    // items remain. Otherwise, or when the manager returns no executor, sending is
                    // finished.
                    if (manager.storage != null && pending != null && !pending.isEmpty()) {
                        ExecutorService service = manager.getExecutor();
                        if (service == null) {
                            manager.finishSend();
                        } else {
                            service.execute(new SendTask(manager, pending));
                        }
                    } else {
                        manager.finishSend();
                    }
                } else {
                    LogUtil.log(TrackManager.TAG, "Tracker: Post statistic onFailed statusCode:" + statusCode
                            + ", response:" + responseString);
                    // The reporter's pending items are passed along with an exception naming the
                    // status code.
                    errorReporter.manager
                            .onSendFailed(errorReporter.pending, new Exception(
                                    "Statistic StatusCode: " + statusCode + ", failed"));
                }
            }
        };
        // Enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // caller's.
        call.enqueue(okhttpCallback);
    }


}
