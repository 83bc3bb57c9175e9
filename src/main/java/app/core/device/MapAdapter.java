/*
 * Gson deserializer that turns a JSON tree into plain Java values, recursing through nested
 * elements. Objects become insertion-ordered maps, arrays become lists, and primitives become
 * Boolean, String, Long or Double. The top-level result is cast to Map, so the input is expected
 * to be a JSON object.
 */
package app.core.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MapAdapter implements JsonDeserializer<Map<String, Object>> {
    public MapAdapter(MapTypeToken token) {
    }

    @Override
    public Map<String, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return (Map<String, Object>) toJavaObject(jsonElement);
    }

    public Object toJavaObject(JsonElement json) {
        // A null element throws NullPointerException; JsonNull is not an array, object or
        // primitive, so it falls through and becomes null.
        Objects.requireNonNull(json);
        if (json instanceof JsonArray) {
            List<Object> list = new ArrayList<>();
            final JsonArray arr = json.getAsJsonArray();
            for (JsonElement item : arr) {
                list.add(toJavaObject(item));
            }
            return list;
        }
        if (json instanceof JsonObject) {
            // LinkedTreeMap keeps the keys in the order they appear in the JSON.
            Map<String, Object> map = new LinkedTreeMap<>();
            final JsonObject obj = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                map.put(entry.getKey(), toJavaObject(entry.getValue()));
            }
            return map;
        }
        if (json instanceof JsonPrimitive) {
            final JsonPrimitive prim = json.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            }
            if (prim.isString()) {
                return prim.getAsString();
            }
            if (prim.isNumber()) {
                Number num = prim.getAsNumber();
                // Whole numbers become Long and others become Double, e.g. 3.0 gives 3L while 3.5
                // gives 3.5, so integral values never arrive as Double.
                if (num.doubleValue() == num.longValue())
                    return num.longValue();
                else {
                    return num.doubleValue();
                }
            }
        }
        return null;
    }

}
