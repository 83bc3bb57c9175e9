/*
 * Turns any object into a JSON string using one shared Gson instance.
 */
package app.net;

import com.google.gson.Gson;

/**
 * @description:对象转json
 */
public class JsonUtils {

    public static final Gson json = new Gson();

    public static String toJson(Object object) {
        return json.toJson(object);
    }


}
