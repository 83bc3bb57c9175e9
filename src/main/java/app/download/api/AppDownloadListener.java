/*
 * Carries download and install notifications across a Binder connection. Stub is the receiving
 * side: onTransact checks the interface token, reads the arguments and calls the matching abstract
 * method. Proxy is the calling side: each method writes the token and arguments into a Parcel and
 * sends it with a fixed code (1 reset, 2 started, 3 finished, 4 failed, 5 paused, 6 installed).
 * Codes and argument order must stay identical in both classes.
 */
package app.download.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppDownloadListener extends IInterface
{
    /**
     * 下载暂停回调
     */
    void onDownloadPaused(long totalBytes, String fileName, String appName) throws RemoteException;

    /**
     * 开始下载
     */
    void onDownloadStarted(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    /**
     * 下载失败
     */
    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;


    /**
     * Transported as code 3, with total bytes, current bytes, file name and app name in that
     * order.
     */
    void onDownloadFinished(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    /**
     * 安装完成
     */
    void onInstalled(String fileName, String appName) throws RemoteException;

    void onDownloadReset() throws RemoteException;

    /**
     * Subclasses implement the six callbacks; this class maps incoming transaction codes onto
     * them.
     */
    abstract class Stub extends Binder implements AppDownloadListener
    {

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface with the same
            // string returns it and in-process callers get direct calls instead of a Proxy.
            attachInterface(this, "com.bykv.vk.openvk.ITTAppDownloadListener");
        }

        /**
         * Returns null for a null binder, and the local object when the binder lives in this
         * process and implements the interface. Otherwise it wraps the binder in a new Proxy;
         * nothing is cached, so each such call builds a fresh Proxy.
         */
        public static AppDownloadListener asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
            if(iinterface != null && (iinterface instanceof AppDownloadListener))
                return (AppDownloadListener)iinterface;
            else
                return new Proxy(binder);
        }

        /**
         * Each handled code ends with writeNoException and returns true, so readException on the
         * Proxy side returns normally.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch(code)
            {
                // 下载暂停|回调
                case 5:
                    // enforceInterface throws SecurityException when the sender's token differs
                    // from this descriptor, so the callback is never reached for a mismatched
                    // sender.
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    // Reads mirror Proxy.onDownloadPaused: one long, then two strings; paused
                    // carries no current byte count.
                    long pausedTotalBytes = data.readLong();
                    String pausedFileName = data.readString();
                    String pausedAppName = data.readString();
                    onDownloadPaused(pausedTotalBytes, pausedFileName, pausedAppName);
                    reply.writeNoException();
                    return true;
                // 开始下载
                case 2:
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    // Example: Proxy sends onDownloadStarted(100, 40, "a.apk", "App") as long 100,
                    // long 40, then the two strings, and these reads yield total 100 and current
                    // 40. Swapping the two readLong calls would silently swap the values.
                    long startedTotalBytes = data.readLong();
                    long startedCurrentBytes = data.readLong();
                    String startedFileName = data.readString();
                    String startedAppName = data.readString();
                    onDownloadStarted(startedTotalBytes, startedCurrentBytes, startedFileName, startedAppName);
                    reply.writeNoException();
                    return true;
                // 下载完成
                case 3:
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    long finishedTotalBytes = data.readLong();
                    long finishedCurrentBytes = data.readLong();
                    String finishedFileName = data.readString();
                    String finishedAppName = data.readString();
                    onDownloadFinished(finishedTotalBytes, finishedCurrentBytes, finishedFileName, finishedAppName);
                    reply.writeNoException();
                    return true;
                // 下载失败
                case 4:
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    long failedTotalBytes = data.readLong();
                    long failedCurrentBytes = data.readLong();
                    String failedFileName = data.readString();
                    String failedAppName = data.readString();
                    onDownloadFailed(failedTotalBytes, failedCurrentBytes, failedFileName, failedAppName);
                    reply.writeNoException();
                    return true;
                // 安装
                case 6:
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    // Installation carries no byte counts, only the two names.
                    String installedFileName = data.readString();
                    String installedAppName = data.readString();
                    onInstalled(installedFileName, installedAppName);
                    reply.writeNoException();
                    return true;
                case 1:
                    // Code 1 carries only the token, so no arguments are read.
                    data.enforceInterface("com.bykv.vk.openvk.ITTAppDownloadListener");
                    // 下载重置
                    onDownloadReset();
                    reply.writeNoException();
                    return true;
                // Standard descriptor query, answered with the descriptor string and no token
                // check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.bykv.vk.openvk.ITTAppDownloadListener");
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The Stub is its own Binder, so this instance is what other processes reach.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that holds only the remote binder and turns each call into a
         * transaction.
         */
        public static class Proxy implements AppDownloadListener
        {
            /**
             * Target of every transact call, set in the constructor.
             */
            public IBinder remote;

            public Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the wrapped binder rather than this object, so passing a Proxy on
                // forwards the original connection.
                return remote;
            }

            @Override
            public void onDownloadPaused(long totalBytes, String fileName, String appName) throws RemoteException {
                // Parcels come from a pool and are recycled in the finally block even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    data.writeLong(totalBytes);
                    data.writeString(fileName);
                    data.writeString(appName);
                    // Flags 0 makes the call synchronous: the thread blocks until the remote
                    // onTransact returns and fills the reply.
                    remote.transact(5, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadStarted(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    data.writeLong(totalBytes);
                    data.writeLong(currentBytes);
                    data.writeString(fileName);
                    data.writeString(appName);
                    // Code 2 pairs with the Stub's started case; the write order here fixes the
                    // read order there.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    data.writeLong(totalBytes);
                    data.writeLong(currentBytes);
                    data.writeString(fileName);
                    data.writeString(appName);
                    // Code 4 pairs with the failed case, using the same layout as started.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    data.writeLong(totalBytes);
                    data.writeLong(currentBytes);
                    data.writeString(fileName);
                    data.writeString(appName);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    data.writeString(fileName);
                    data.writeString(appName);
                    // Code 6 pairs with the installed case, which reads two strings.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 下载重置
             * @throws RemoteException
             */
            @Override
            public void onDownloadReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bykv.vk.openvk.ITTAppDownloadListener");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
