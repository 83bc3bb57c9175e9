package app.net;

import app.json.JsonMapper;

/**
 * @description:对象转json
 */
public class JsonUtils {

    /**
     * One mapper instance serves every serialization in the networking code.
     */
    public static final JsonMapper json = new JsonMapper();

    public static String toJson(Object object) {
        return json.toJson(object);
    }


}
