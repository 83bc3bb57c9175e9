/*
 * Gson type token for Map<String, Object>, taken by the adapter constructors.
 */
package app.core.device;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, Object>> {
}
