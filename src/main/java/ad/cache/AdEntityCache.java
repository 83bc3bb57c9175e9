/*
 * Keeps one shared in-memory queue of ad entities per position string. addEntities fills the
 * queues and pollEntity drains them one entity at a time. While polling, pollEntity throws away
 * any entity older than thirty minutes, as judged by isExpired against that entity's time span.
 * hasEntities checks only that a non-empty list exists, so it can return true while pollEntity
 * returns null.
 */
package ad.cache;

import com.jk.core.qjpsped.BaseAdEntity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdEntityCache {
    public static volatile AdEntityCache instance;
    public Map<String, List<BaseAdEntity>> entityMap = new ConcurrentHashMap();
    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static AdEntityCache getInstance() {
        if (instance == null) {
            synchronized (AdEntityCache.class) {
                if (instance == null) {
                    instance = new AdEntityCache();
                    return instance;
                }
            }
        }
        return instance;
    }
    public void addEntities(String position, List<BaseAdEntity> list) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        if (entityMap == null) {
            entityMap = new HashMap(); 
        }
        // New entries are appended only while fewer than three are stored; at three or more, the
        // new list is dropped. A new position stores the caller's list object itself, so later
        // polls remove from that same list.
        if (entityMap.containsKey(position)) {
            List<BaseAdEntity> entities = entityMap.get(position);
            if (entities.size() < 3) {
                entities.addAll(list);
            }
        } else {
            entityMap.put(position, list);
        }
        List<BaseAdEntity> cachedEntities = entityMap.get(position);
        // Example: two stored plus two added gives four, which is cut to the first two; a fresh
        // list of five is also cut to two.
        if (cachedEntities != null && cachedEntities.size() > 3) {
            List keep = new ArrayList();
            for (int i = 0; i < 2; i++) {
                keep.add(cachedEntities.get(i));
            }
            entityMap.put(position, keep);
        }
    }
    public BaseAdEntity pollEntity(String position) {
        List<BaseAdEntity> list = entityMap.get(position);
        if (list == null || list.size() <= 0) {
            return null;
        }
        Iterator<BaseAdEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            BaseAdEntity next = iterator.next();
            if (isExpired(next)) {
                iterator.remove();
            } else {
                iterator.remove();
                return next;
            }
        }
        return null;
    }
    public boolean hasEntities(String position) {
        return !TextUtils.isEmpty(position) && entityMap.get(position) != null && !entityMap.get(position).isEmpty();
    }
    public final boolean isExpired(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) {
            return true;
        }
        if (System.currentTimeMillis() - baseAdEntity.getTimeSpan() > 1800000) {
            return true;
        }
        return false;
    }
}
