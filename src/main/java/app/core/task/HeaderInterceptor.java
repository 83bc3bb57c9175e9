package app.core.task;

import android.text.TextUtils;
import android.util.Log;

import com.solrarix.red.common.bean.LoginData;

import app.core.AppContext;
import app.core.BuildFlags;
import app.util3.DebugFlags;
import app.util3.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import k.b0;
import k.f0;
import k.w;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds auth, tk and language headers to each request, and logs them with Authorization masked.
 */
public class HeaderInterceptor implements w {

    public Map<String, String> headers;

    @Override
    public f0 a(w.a chain) {
        k.j0.h.f_2 realChain = (k.j0.h.f_2) chain;
        b0.a builder = new b0.a(realChain.e);
        Map<String, String> map = new HashMap<>();

        LoginData user = UserSession.Holder.instance.getLoginData();
        String token = user == null ? null : user.getToken();
        // Authorization is added only for a non-empty login token. tk and Content-language are
        // always put.
        if (!TextUtils.isEmpty(token))
            map.put("Authorization", token);
        map.put("tk", AppContext.token);
        map.put("Content-language", AppContext.language);
        // The field is replaced on every call, so it holds only the latest request's headers.
        this.headers = map;

        // inject X-Forwarded-For from a local debug file
        if (BuildFlags.DEBUG) {
            File file = new File("/sdcard/xxcountryipxx.txt");
            if (file.exists()) {
                try {
                    String content = new BufferedReader(new FileReader(file)).readLine();
                    headers.put("X-Forwarded-For", content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Masking works on a copy, so the real Authorization value is still sent.
            Map<String, String> logHeaders = new HashMap<>(headers);
            if (logHeaders.containsKey("Authorization")) {
                logHeaders.put("Authorization", "***");
            }
            String headStr = "OkHttp header:\n" + new JSONObject(logHeaders).toString(4);
            if (DebugFlags.logEnabled) {
                Log.d("Red_Wallet", headStr);
            }
        } catch (JSONException e) {
            // ignore
        }

        if (headers.size() > 0) {
            Iterator<String> iterator = headers.keySet().iterator();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = headers.get(key);
                builder.c.a(key, value);
                builder.a();
            }
        }
        return realChain.b(builder.a(), realChain.b, realChain.c);
    }
}
