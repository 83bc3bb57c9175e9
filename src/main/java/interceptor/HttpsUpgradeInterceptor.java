package interceptor;

import net.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.b0;
import k.f0;
import k.j0.h.f_2;
import k.v;
import k.w;

public class HttpsUpgradeInterceptor implements w, Interceptor {

    public static HttpsUpgradeInterceptor instance;

    public List<String> httpsHosts;

    public HttpsUpgradeInterceptor() {
        super();
        httpsHosts = Collections.synchronizedList(new ArrayList<String>());
    }

    @Override
    public f0 a(w.a chain) {
        f_2 iChain = (f_2) chain;
        b0 iRequest = iChain.e;
        /* 拦截HTTP请求 */
        if (!iRequest.b()) {
            String host = iRequest.a_4.d;
            // The host must match exactly, so subdomains of a listed host are not upgraded.
            if (httpsHosts != null && !httpsHosts.isEmpty() && httpsHosts.contains(host)) {
                b0.a builder = new b0.a(iRequest);
                v.a urlBuilder = iRequest.a_4.k();
                urlBuilder.d("https");
                builder.f(urlBuilder.a());
                iRequest = builder.a();
            }
        }
        // Passes iChain.b and iChain.c on unchanged.
        return iChain.b(iRequest, iChain.b, iChain.c);
    }
}
