/*
 * OkHttp interceptor that adds the same headers to every request. It sends the stored login token
 * as Authorization when one exists, plus "tk" and "Content-language" from AppContext. Debug builds
 * can also add X-Forwarded-For from a local file. The headers are logged with the token masked,
 * and only when debug logging is on.
 */
package app.core.task;

import android.text.TextUtils;
import android.util.Log;

import com.solrarix.red.common.bean.LoginData;

import app.core.AppContext;
import app.core.BuildFlags;
import app.util.DebugFlags;
import app.util.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {

    public Map<String, String> headers;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A new map is built per request, so a login or language change takes effect on the next
        // call.
        Map<String, String> map = new HashMap<>();

        LoginData user = SharedPreferencesUtil.get().getLoginData();
        // A missing login or an empty token leaves Authorization out. It is never sent as an empty
        // value.
        String token = user == null ? null : user.getToken();
        if (!TextUtils.isEmpty(token))
            map.put("Authorization", token);
        map.put("tk", AppContext.token);
        map.put("Content-language", AppContext.language);
        // The field keeps only the most recent request's map. It is set before the debug header is
        // added, and it is the same map object, so that header also appears in it.
        this.headers = map;

        // inject X-Forwarded-For from a local debug file
        if (BuildFlags.DEBUG) {
            File file = new File("/sdcard/xxcountryipxx.txt");
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String content = reader.readLine();
                    map.put("X-Forwarded-For", content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The log works on a copy, so masking the token as "***" leaves the real value in the
            // outgoing headers.
            Map<String, String> logHeaders = new HashMap<>(map);
            if (logHeaders.containsKey("Authorization")) {
                logHeaders.put("Authorization", "***");
            }
            String headStr = "OkHttp header:\n" + new JSONObject(logHeaders).toString(4);
            if (DebugFlags.debugEnabled) {
                Log.d("Red_Wallet", headStr);
            }
        } catch (JSONException e) {
            // ignore
        }

        // addHeader appends rather than replaces. A header with the same name already on the
        // request is kept next to the new one.
        if (map.size() > 0) {
            Iterator<String> iterator = map.keySet().iterator();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = map.get(key);
                builder.addHeader(key, value);
            }
        }
        return chain.proceed(builder.build());
    }
}
