package app.core.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads stored JSON settings: empty or "null" numbers read as zero and maps keep
 * plain Java values (see the adapters).
 */
public class GsonConfig {

    private static final MapTypeToken TOKEN = new MapTypeToken();

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, new DoubleAdapter(TOKEN))
            .registerTypeAdapter(double.class, new DoubleAdapter(TOKEN))
            .registerTypeAdapter(Integer.class, new IntegerAdapter(TOKEN))
            .registerTypeAdapter(int.class, new IntegerAdapter(TOKEN))
            .registerTypeAdapter(Long.class, new LongAdapter(TOKEN))
            .registerTypeAdapter(long.class, new LongAdapter(TOKEN))
            .registerTypeAdapter(TOKEN.getType(), new MapAdapter(TOKEN))
            .create();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
