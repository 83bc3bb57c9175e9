package app.adnet.cache;

import java.util.List;
import java.util.Map;

import app.net.Header;

/**
 * A cached response; softTtl and ttl are wall-clock times in milliseconds.
 */
public class HttpCacheEntry {
    public byte[] data;
    public int responseCode;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> headers;
    public List<Header> allHeaders;
}
