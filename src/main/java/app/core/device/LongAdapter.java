/*
 * Gson adapter for Long that maps an empty string or the text "null" to 0L, parses everything else
 * with Gson's own conversion, and writes values back as plain JSON numbers.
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

public class LongAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
    public LongAdapter(MapTypeToken token) {
    }

    @Override
    public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // getAsString throws on objects and arrays; that is swallowed here so getAsLong below
        // decides the outcome.
        try {
            if (jsonElement.getAsString().equals("") || jsonElement.getAsString().equals("null")) {
                return 0L;
            }
        } catch (Exception e) {
            // nothing
        }
        try {
            // A string "12" gives 12L, while "1.5" or "abc" raises NumberFormatException, rethrown
            // as JsonSyntaxException.
            return jsonElement.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aLong);
    }


}
