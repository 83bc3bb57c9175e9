package app.common.gecko.core.json;

import com.google.gson.Gson;

public class JsonHolder {
    public static final Gson instance = new Gson();
}
