/*
 * Retrofit converter that serializes request bodies with the Gson it is given.
 */
package app.download.json;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a request body (the TreeMap of parameters) as JSON.
 */
public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public final Gson gson;

    public JsonRequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public RequestBody convert(T value) {
        // Gson writes the value as JSON text, and OkHttp encodes it with the UTF-8 charset named
        // in MEDIA_TYPE; a null value becomes the JSON literal null.
        return RequestBody.create(MEDIA_TYPE, gson.toJson(value));
    }
}
