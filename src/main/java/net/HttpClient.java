/*
 * Client contract: execute returns an HttpResponse, enqueue takes a Converter and returns a
 * Marker, and addInterceptor and setResolver each return an HttpClient.
 */
package net;

import com.jifen.framework.http.napi.Method;

import java.util.List;
import java.util.Map;

/**
 * Http client.
 */
public interface HttpClient {

    //发起请求
    HttpResponse execute(Method method,String url, Map<String,String> params, List<Object> genericParams, RequestConfig config);

    //发起请求
    Marker enqueue(Method method,String url, Map<String,String> params, List<Object> genericParams, RequestConfig config, Converter converter);

    HttpClient addInterceptor(Interceptor interceptor);

    HttpClient setResolver(HostResolver resolver);

}
