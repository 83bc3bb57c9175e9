package app.core.task

import app.download.json.JsonConverterFactory
import app.download.json.ResponseCallAdapterFactory
import app.util.DebugFlags
import app.core.BuildFlags
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object RetrofitClient {

    /**
     * Set at the end of init, so it is ready on any access from outside. If init throws, the
     * object cannot be loaded.
     */
    lateinit var apiService: ApiService

    init {
        val builder = OkHttpClient.Builder()
        val timeout = 30L
        val unit = TimeUnit.SECONDS
        // The same 30-second value is used for all three builder fields.
        builder.callTimeout(timeout, unit)
        builder.connectTimeout(timeout, unit)
        builder.readTimeout(timeout, unit)

        if (DebugFlags.debugEnabled) {
            //日志拦截器
            //新建log拦截器
            val loggingInterceptor = HttpLoggingInterceptor()
            //日志显示级别
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
            builder.addInterceptor(loggingInterceptor)
        }

        // Added after the logging interceptor, so in debug builds it is second in the interceptors.
        builder.addInterceptor(HeaderInterceptor())

        // builds the Retrofit instance on the one server base URL setting
        val retrofit = Retrofit.Builder()
            .client(builder.build())
            .baseUrl(BuildFlags.SERVER_URL)
            .addConverterFactory(JsonConverterFactory())
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .build()
        apiService = retrofit.create(ApiService::class.java)
    }
}
