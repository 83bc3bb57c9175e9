/*
 * Holds preloaded video ads per position in a shared singleton map and hands them out one at a
 * time. pollVideo drops entries older than two hours and removes the entry it returns, so each
 * cached video is handed out once. relayPosition is a shared slot that the preload listener reads
 * when it reports events.
 */
package ad.cache;

import com.jk.core.qjpsped.video.AdVideoEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
    public void cacheVideos(String position, List<AdVideoEntity> list) {
        // Both branches end with the given list replacing whatever was stored. position must be
        // non-null, because equals is called on it.
        if (!position.equals("task_tongyong_2")) {
            this.videoMap.put(position, list);
        } else {
            this.videoMap.remove(position);
            this.videoMap.put("task_tongyong_2", list);
        }
    }
    public AdVideoEntity pollVideo(String position) {
        List<AdVideoEntity> list = this.videoMap.get(position);
        if (list == null || list.size() <= 0) {
            return null;
        }
        Iterator<AdVideoEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdVideoEntity next = iterator.next();
            // 7,200,000 ms is two hours, so an entity stamped at load time is still returned after
            // 119 minutes but dropped after 121.
            boolean expired = System.currentTimeMillis() - next.getTimeSpan() > 7200000;
            if (!expired) {
                iterator.remove();
                return next;
            }
            iterator.remove();
        }
        return null;
    }
    /**
     * Checks presence only, not age.
     */
    public boolean hasVideos(String position) {
        return this.videoMap.get(position) != null && !this.videoMap.get(position).isEmpty();
    }
}
