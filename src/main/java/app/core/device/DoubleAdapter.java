/*
 * Gson adapter for Double that maps an empty string or the text "null" to 0.0, parses everything
 * else with Gson's own conversion, and writes values back as plain JSON numbers.
 */
package app.core.device;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class DoubleAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    public DoubleAdapter(MapTypeToken token) {
    }

    @Override
    public Double deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // getAsString throws on objects and arrays; that is swallowed here so getAsDouble below
        // decides the outcome.
        try {
            if (jsonElement.getAsString().equals("") || jsonElement.getAsString().equals("null")) {
                return 0.00;
            }
        } catch (Exception e) {
            // nothing
        }
        try {
            // A string such as "1.5" parses to 1.5; "abc" raises NumberFormatException, which is
            // rethrown as JsonSyntaxException so Gson reports a parse error.
            return jsonElement.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aDouble);
    }


}
