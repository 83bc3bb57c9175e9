/*
 * Adapts okhttp to the HttpClient interface. Every call builds a fresh OkHttpClient from the
 * request's timeouts, the collected okhttp interceptors and, when set, a DNS that asks the
 * HostResolver first. execute runs synchronously and wraps the okhttp Response in OkHttpResponse.
 * enqueue runs on okhttp's threads and serves only FileDownloadCallback converters:
 * dispatchResponse writes the file off the main thread, then onSuccess is posted to the main
 * thread. For any other converter the response is closed at once and failures are not reported,
 * and the returned Marker has no members.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.jifen.framework.http.napi.Method;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import download.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HttpClient over okhttp. GET sends params in the query, POST as a form. Interceptors that are
 * okhttp interceptors (HttpsUpgradeInterceptor) join every call; the resolver's answer is used
 * first, the system resolver when it has none. execute returns null when the call fails;
 * enqueue hands a FileDownloadCallback the response and calls its onSuccess/onFailed on the main
 * thread.
 */
public class OkHttpHttpClient implements HttpClient {

    /**
     * Only okhttp interceptors are kept; they are copied into each client built later, so calls
     * already built are not affected.
     */
    private final List<okhttp3.Interceptor> interceptors = new ArrayList<>();

    /**
     * Read whenever a call is built, so setResolver affects only calls made after it.
     */
    private HostResolver resolver;

    /**
     * Posting through the main looper puts onSuccess and onFailed on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public HttpResponse execute(Method method, String url, Map<String, String> params, List<Object> genericParams, RequestConfig config) {
        try {
            // Error statuses such as 404 still give a response; only an IOException gives null.
            // The caller must close what is returned.
            return new OkHttpResponse(newCall(method, url, params, config).execute());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Marker enqueue(Method method, String url, Map<String, String> params, List<Object> genericParams, RequestConfig config, Converter converter) {
        Call call = newCall(method, url, params, config);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or transport failures arrive here before any response exists.
                fail(converter, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                OkHttpResponse httpResponse = new OkHttpResponse(response);
                // Nothing else reads the body for these converters, so it is closed to release the
                // connection.
                if (!(converter instanceof FileDownloadCallback)) {
                    httpResponse.close();
                    return;
                }
                // A non-2xx status becomes a failure whose message holds the code, for example
                // "HTTP 404".
                if (!response.isSuccessful()) {
                    httpResponse.close();
                    fail(converter, new IOException("HTTP " + response.code()));
                    return;
                }
                FileDownloadCallback callback = (FileDownloadCallback) converter;
                try {
                    // This runs on okhttp's background thread; any exception it throws is turned
                    // into onFailed instead of onSuccess.
                    File file = callback.dispatchResponse(null, httpResponse);
                    mainHandler.post(() -> callback.onSuccess(null, response.code(), file));
                } catch (Exception e) {
                    fail(converter, e);
                }
            }
        });
        return new Marker() {
        };
    }

    private void fail(Converter converter, Exception e) {
        if (converter instanceof FileDownloadCallback) {
            // The message passed on is the exception's own and may be null.
            mainHandler.post(() -> ((FileDownloadCallback) converter).onFailed(null, e.getMessage(), e));
        }
    }

    @Override
    public HttpClient addInterceptor(Interceptor interceptor) {
        // Interceptors of any other kind are ignored without notice; returning this allows chained
        // calls.
        if (interceptor instanceof okhttp3.Interceptor) {
            interceptors.add((okhttp3.Interceptor) interceptor);
        }
        return this;
    }

    @Override
    public HttpClient setResolver(HostResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    private Call newCall(Method method, String url, Map<String, String> params, RequestConfig config) {
        // Each call gets its own client, so calls share no connection pool or cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Any other config type keeps okhttp's default timeouts.
        if (config instanceof RequestConfig.DefaultRequestConfig) {
            RequestConfig.DefaultRequestConfig timeouts = (RequestConfig.DefaultRequestConfig) config;
            builder.connectTimeout(timeouts.connectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(timeouts.readTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(timeouts.writeTimeout(), TimeUnit.MILLISECONDS);
        }
        builder.interceptors().addAll(interceptors);
        if (resolver != null) {
            // This captured copy keeps the client using the resolver it was built with, even if
            // setResolver is called later.
            final HostResolver hostResolver = resolver;
            builder.dns(host -> {
                String[] addresses = hostResolver.lookup(host);
                // A null or empty answer falls back to the system resolver.
                if (addresses == null || addresses.length == 0) {
                    return Dns.SYSTEM.lookup(host);
                }
                List<InetAddress> list = new ArrayList<>();
                for (String address : addresses) {
                    // getByName parses a literal IP without a lookup; a host name given here would
                    // go through the system resolver.
                    list.add(InetAddress.getByName(address));
                }
                return list;
            });
        }
        Request.Builder request = new Request.Builder();
        // Only POST gets a body; every other method is sent as a GET.
        if (method == Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            request.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL; that is not an
            // IOException, so it is not caught in execute or enqueue.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Parameters are added after any query already in the URL, and okhttp encodes
                    // them.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request.url(urlBuilder.build()).get();
        }
        return builder.build().newCall(request.build());
    }

    private static class OkHttpResponse implements HttpResponse {
        private final Response response;

        OkHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public ResponseBody body() {
            final okhttp3.ResponseBody body = response.body();
            // A response without a body gives null rather than an empty body.
            if (body == null) {
                return null;
            }
            return new ResponseBody() {
                @Override
                public String contentType() {
                    MediaType type = body.contentType();
                    return type == null ? null : type.toString();
                }

                @Override
                public long size() {
                    // okhttp reports −1 when the length is unknown.
                    return body.contentLength();
                }

                @Override
                public InputStream byteStream() {
                    return body.byteStream();
                }

                @Override
                public void close() {
                    body.close();
                }
            };
        }

        @Override
        public int statusCode() {
            return response.code();
        }

        @Override
        public void close() {
            // Closing the response also releases its body and connection; onResponse relies on
            // this for converters that are not downloads.
            response.close();
        }
    }
}
