/*
 * Registers a RewardManager's reward listener across processes over Binder when run. The listener
 * is wrapped in RewardListenerWrapper and passed with the manager's codeId to
 * IListenerManager.setRewardListener, using the binder MultiProcessHelper returns for index 0.
 */
package app.reward.ipc;

import android.os.RemoteException;

import app.util.AdLogger;
import app.download.api.IListenerManager;
import app.download.api.core.ipc.multiprocess.MultiProcessHelper;
import app.download.api.core.ipc.multiprocess.wrapper.RewardListenerWrapper;

public class RewardVideoRegisterTask implements Runnable {

    public final RewardManager manager;

    public final int processIndex;

    public RewardVideoRegisterTask(RewardManager manager, int processIndex) {

        this.manager = manager;

        this.processIndex = processIndex;
    }

    @Override
    public void run() {

        MultiProcessHelper multiProcessHelper = MultiProcessHelper.getInstance(manager.context);

        // Any processIndex other than 0 makes run do nothing; a null manager listener also skips
        // registration.
        if (processIndex == 0) {
            if (manager.listener != null) {
                AdLogger.info("MultiProcess", "start registerRewardVideoListener ! ");
                RewardListenerWrapper iRewardVideoListenerWrapper = new RewardListenerWrapper(manager.listener);
                // The listener is always registered through the binder of process 0
                IListenerManager listenerManager = IListenerManager.Stub.asInterface(multiProcessHelper.getBinder(0));
                // asInterface yields null for a null binder, so registration is then skipped
                // without a log line.
                if (listenerManager != null) {
                    try {
                        listenerManager.setRewardListener(manager.codeId, iRewardVideoListenerWrapper);
                        AdLogger.info("MultiProcess", "end registerRewardVideoListener ! ");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
