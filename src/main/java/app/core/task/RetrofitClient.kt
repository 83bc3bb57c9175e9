package app.core.task

import app.download.json.JsonConverterFactory
import app.download.json.ResponseCallAdapterFactory
import app.util3.DebugFlags
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import k.v
import k.z
import n.a0
import n.b0
import n.s
import n.w
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitClient {

    /**
     * Set at the end of init, so it is ready on any access from outside. If init throws, the
     * object cannot be loaded.
     */
    lateinit var apiService: ApiService

    init {
        val builder: z.b = z.b()
        val timeout = 30L
        val unit = TimeUnit.SECONDS
        // The same 30-second value is used for all three builder fields.
        builder.s = k.j0.e_2.b("timeout", timeout, unit)
        builder.t = k.j0.e_2.b("timeout", timeout, unit)
        builder.u = k.j0.e_2.b("timeout", timeout, unit)

        if (DebugFlags.isDebug) {
            //日志拦截器
            //新建log拦截器
            val loggingInterceptor = HttpLoggingInterceptor()
            //日志显示级别
            val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC
            Objects.requireNonNull(level, "level == null. Use Level.NONE instead.")
            loggingInterceptor.c = level
            builder.d.add(loggingInterceptor)
        }

        // Added after the logging interceptor, so in debug builds it is second in builder.d.
        builder.d.add(HeaderInterceptor())

        // builds the Retrofit instance with the platform's default factories
        val platform = w.c
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<n.e_2.a>()
        val client = z(builder)
        converterFactories.add(JsonConverterFactory())
        callAdapterFactories.add(ResponseCallAdapterFactory())
        val urlBuilder = v.a()
        urlBuilder.c(null, "https://api.service.example/")
        val baseUrl: v = urlBuilder.a()
        val pathSegments: List<String> = baseUrl.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        val executor = platform.a()
        // The custom factory comes before the platform defaults.
        val allCallAdapterFactories = ArrayList<n.e_2.a>(callAdapterFactories)
        val defaultCallAdapterFactory = n.i_2(executor)
        allCallAdapterFactories.addAll(
            if (platform.a) Arrays.asList<n.e_2.a>(n.g_2.a, defaultCallAdapterFactory)
            else Collections.singletonList<n.e_2.a>(defaultCallAdapterFactory)
        )
        // The capacity fits the entries added below. With one custom factory and platform.a set,
        // it is 1 + 1 + 1 = 3.
        val allConverterFactories = ArrayList<Any>(converterFactories.size + 1 + (if (platform.a) 1 else 0))
        // The order is n.c() first, then JsonConverterFactory, then s.a.
        allConverterFactories.add(n.c())
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(
            if (platform.a) Collections.singletonList<Any>(s.a) else Collections.emptyList<Any>()
        )
        val retrofit = b0(
            client, baseUrl, Collections.unmodifiableList(allConverterFactories),
            Collections.unmodifiableList(allCallAdapterFactories), executor, false
        )

        // checks the service interface and creates its proxy
        if (!ApiService::class.java.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // This walks ApiService and every interface it extends, and rejects any that has type
        // parameters.
        val pending = ArrayDeque<Class<*>>(1)
        pending.add(ApiService::class.java)
        while (!pending.isEmpty()) {
            val candidate = pending.removeFirst()
            if (candidate.typeParameters.size != 0) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != ApiService::class.java) {
                    message.append(" which is an interface of ")
                    message.append(ApiService::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(pending, *candidate.interfaces)
        }
        // When retrofit.f is set, each method is passed to retrofit.b up front. Static methods are
        // skipped, and so are default ones when platform.a is set.
        if (retrofit.f) {
            val currentPlatform = w.c
            for (method in ApiService::class.java.declaredMethods) {
                if (!(currentPlatform.a && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    retrofit.b(method)
                }
            }
        }
        val service = Proxy.newProxyInstance(
            ApiService::class.java.classLoader,
            arrayOf<Class<*>>(ApiService::class.java),
            a0(retrofit, ApiService::class.java)
        )
        // The cast always succeeds, because the proxy is made for ApiService alone.
        apiService = service as ApiService
    }
}
