/*
 * Holds one response's status code, body bytes and headers, both as a map and as a list.
 */
package app.adnet.core;

import java.util.List;
import java.util.Map;

import app.net.Header;

public class NetResponse {
    public int responseCode;
    public byte[] data;
    public Map<String, String> headers;
    public List<Header> allHeaders;
}
