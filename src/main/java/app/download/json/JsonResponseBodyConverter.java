/*
 * Turns an envelope-style JSON response into the target type. The body is read once as text and
 * pretty-printed to the debug log when debugging is on. A nonzero "code" raises ApiException;
 * otherwise the "data" member is parsed with Gson. String targets get the whole raw body instead.
 */
package app.download.json;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrarix.red.common.network.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DebugFlags;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public JsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept in a local for both the log and the
        // parse.
        final String originBody = value.string();
        String data = "{}";

        try {
            final String msg = "OkHttp response:" + "\n" + new JSONObject(originBody).toString(4);
            if (DebugFlags.debugEnabled) {
                Log.d("Red_Wallet", msg);
            }
        } catch (JSONException ignore) {
        }

        if (!TextUtils.isEmpty(originBody)) {
            try {
                JSONObject object = new JSONObject(originBody);
                // A missing code reads as 0 and counts as success. For example,
                // {"code":3,"error":"x"} throws ApiException with code 3 and message x.
                final int code = object.optInt("code");
                if (code != 0) {
                    throw new ApiException(new Throwable(), code, object.optString("error"));
                }
                if (type == String.class) {
                    return (T) originBody;
                }

                // A missing data member leaves "{}", as does an empty body, so Gson then builds an
                // empty object.
                data = object.optString("data", "{}");
            } catch (JsonSyntaxException | JSONException e) {
                // Text that is not JSON still reaches String targets; any other type gets
                // ApiException with code 8001.
                if (type == String.class) {
                    return (T) originBody;
                }
                throw new ApiException(e, 8001, "data parse error " + e.getMessage());
            }
        }

        return gson.fromJson(data, type);
    }
}
