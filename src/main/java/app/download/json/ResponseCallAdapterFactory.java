/*
 * Retrofit calls get once for each service method's return type. A non-null adapter fixes both the
 * type the body must be decoded to and the object the method returns.
 */
package app.download.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.core.task.ApiRequest;
import app.core.task.DownloadController;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Turns ApiService's return types into calls: ApiRequest&lt;T&gt; decodes T, DownloadController
 * streams the raw body. Any other type is left to the other factories.
 */
public class ResponseCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // A raw ApiRequest without a type argument is not parameterized, so it falls through to
        // null.
        if (rawType == ApiRequest.class && returnType instanceof ParameterizedType) {
            // getParameterUpperBound resolves wildcards, so ApiRequest<? extends Foo> decodes to
            // Foo and ApiRequest<WalletOpen> decodes to WalletOpen.
            final Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiRequest<Object>>() {
                @Override
                public Type responseType() {
                    return type;
                }

                @Override
                public ApiRequest<Object> adapt(Call<Object> call) {
                    return new ApiRequest<>(call, type);
                }
            };
        }
        if (rawType == DownloadController.class) {
            return new CallAdapter<ResponseBody, DownloadController>() {
                @Override
                public Type responseType() {
                    // Asking for ResponseBody makes Retrofit hand over the body undecoded instead
                    // of running the JSON converter.
                    return ResponseBody.class;
                }

                @Override
                public DownloadController adapt(Call<ResponseBody> call) {
                    return new DownloadController(call);
                }
            };
        }
        // When no factory returns an adapter, Retrofit throws IllegalArgumentException for that
        // method.
        return null;
    }
}
