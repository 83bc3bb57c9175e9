/*
 * Process-wide singleton, created lazily under a class lock, that hands out binders by index. Its
 * ListenerManager keeps reward listeners keyed by code id, and every index other than 0 gives
 * null.
 */
package app.download.api.core.ipc.multiprocess;

import android.content.Context;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.api.IListenerManager;
import app.download.api.core.ipc.multiprocess.wrapper.RewardListenerWrapper;

/**
 * The binders the ad processes share; index 0 is the listener manager.
 */
public class MultiProcessHelper {
    private static MultiProcessHelper instance;
    public final ListenerManager listenerManager = new ListenerManager();

    /**
     * The Stub parent attaches the descriptor, so asInterface on this binder within the same
     * process returns it directly.
     */
    public static class ListenerManager extends IListenerManager.Stub {
        public final Map<String, RewardListenerWrapper> rewardListeners = new ConcurrentHashMap<>();

        @Override
        public void setRewardListener(String codeId, RewardListenerWrapper listener) {
            // A second listener for the same code id replaces the first; a null id or listener
            // throws NullPointerException from the concurrent map.
            rewardListeners.put(codeId, listener);
        }
    }

    public static synchronized MultiProcessHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MultiProcessHelper();
        }
        return instance;
    }

    public IBinder getBinder(int index) {
        return index == 0 ? listenerManager : null;
    }
}
