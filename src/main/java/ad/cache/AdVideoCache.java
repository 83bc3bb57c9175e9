package ad.cache;

import com.jk.core.qjpsped.video.AdVideoEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide store of preloaded videos keyed by position, with one list per key.
 */
public final class AdVideoCache {
    public static volatile AdVideoCache instance;
    public Map<String, List<AdVideoEntity>> videoMap = new HashMap();
    public String relayPosition;
    public static AdVideoCache getInstance() {
        if (instance == null) {
            synchronized (AdVideoCache.class) {
                if (instance == null) {
                    instance = new AdVideoCache();
                }
            }
        }
        return instance;
    }
    public void cacheVideos(String str, List<AdVideoEntity> list) {
        // Both branches end with the given list replacing whatever was stored. str must be
        // non-null, because equals is called on it.
        if (!str.equals("task_tongyong_2")) {
            this.videoMap.put(str, list);
        } else {
            this.videoMap.remove(str);
            this.videoMap.put("task_tongyong_2", list);
        }
    }
    public AdVideoEntity pollVideo(String str) {
        List<AdVideoEntity> list = this.videoMap.get(str);
        if (list == null || list.size() <= 0) {
            return null;
        }
        Iterator<AdVideoEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdVideoEntity next = iterator.next();
            // 7200000 ms is 2 hours. Stale entries are removed while scanning, and the first fresh
            // entry is removed and returned.
            boolean z = System.currentTimeMillis() - next.getTimeSpan() > 7200000;
            if (!z) {
                iterator.remove();
                return next;
            }
            iterator.remove();
        }
        return null;
    }
    public boolean hasVideos(String str) {
        return this.videoMap.get(str) != null && !this.videoMap.get(str).isEmpty();
    }
}
