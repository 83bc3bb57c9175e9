/*
 * HttpConfig keeps one instance, and RequestCall sends its map with every request.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:保存http请求头（非线程安全）
 */
public class HeaderHolder {

    public Map<String, String> headers = new HashMap<>();
}
