/*
 * OkHttp interceptor that rewrites plain-HTTP requests to HTTPS when their host appears in
 * httpsHosts, keeping the rest of the URL and the request as they are.
 */
package interceptor;

import net.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsUpgradeInterceptor implements okhttp3.Interceptor, Interceptor {

    public static HttpsUpgradeInterceptor instance;

    public List<String> httpsHosts;

    public HttpsUpgradeInterceptor() {
        super();
        // Synchronized so that hosts can be added while requests on other threads call contains.
        httpsHosts = Collections.synchronizedList(new ArrayList<String>());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        /* 拦截HTTP请求 */
        if (!request.isHttps()) {
            String host = request.url().host();
            if (httpsHosts != null && !httpsHosts.isEmpty() && httpsHosts.contains(host)) {
                Request.Builder builder = request.newBuilder();
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                urlBuilder.scheme("https");
                builder.url(urlBuilder.build());
                request = builder.build();
            }
        }
        // The rest of the chain is passed on unchanged.
        return chain.proceed(request);
    }
}
