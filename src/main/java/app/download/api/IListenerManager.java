package app.download.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.download.api.core.ipc.multiprocess.wrapper.RewardListenerWrapper;

/**
 * Keeps the ad listeners of the app's processes, by code id.
 */
public interface IListenerManager extends IInterface {
    String DESCRIPTOR = "com.bykv.vk.openvk.IListenerManager";

    void setRewardListener(String codeId, RewardListenerWrapper listener) throws RemoteException;

    abstract class Stub extends Binder implements IListenerManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The manager behind a binder of this process; null for a null binder or another kind.
         */
        public static IListenerManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IListenerManager ? (IListenerManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
