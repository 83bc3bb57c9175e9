/*
 * Delivers a failed call's throwable on whatever thread runs this task. It first dismisses the
 * request's loader dialog. An ApiException is tagged with the request URL and forwarded to the
 * request's error relay. It is sent to the crash reporter only when it is not marked normal. Any
 * other throwable is wrapped, reported and relayed only while a network connection is active.
 * Offline failures are therefore dropped without reaching the relay.
 */
package app.core.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrarix.red.common.network.ApiException;
import com.tencent.bugly.crashreport.CrashReport;

import android.app.Dialog;

import app.core.AppContext;
import retrofit2.Call;

public final class ErrorDispatchTask implements Runnable {
    public final ApiRequest.ApiCallback handler;
    public final Throwable throwable;
    public final Call call;

    @Override
    public final void run() {
        // The loader is touched only while the request's context is still alive.
        if (!handler.request.isContextGone()) {
            Dialog loader = handler.request.loader;
            if (loader != null) {
                loader.dismiss();
            }
        }

        try {
            if (throwable instanceof ApiException) {
                ((ApiException) throwable).setRequestUrl(call.request().url().toString());

                if (!((ApiException) throwable).isNormal()) {
                    CrashReport.postCatchedException(throwable);
                }

                if (handler.request.errorRelay != null) {
                    handler.request.errorRelay.accept((ApiException) throwable);
                }
            } else {

                // The connectivity check decides whether a non-API failure counts. With no
                // ConnectivityManager or no active network, the failure is discarded.
                ConnectivityManager conn = (ConnectivityManager)AppContext.application.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conn == null ? null : conn.getActiveNetworkInfo();
                boolean connected = activeNetwork != null && activeNetwork.isConnected();
                if (connected) {
                    ApiException exception = new ApiException(throwable);
                    exception.setRequestUrl(call.request().url().toString());
                    CrashReport.postCatchedException(exception);
                    if (handler.request.errorRelay != null) {
                        handler.request.errorRelay.accept(exception);
                    }

                }
            }
        } catch (Exception e) {
            // An exception thrown by the relay or during URL tagging goes to the crash reporter.
            // Any other Throwable is swallowed.
            CrashReport.postCatchedException(e);
        } catch (Throwable e) {
        }

    }

    public ErrorDispatchTask(ApiRequest.ApiCallback handler, Throwable throwable, Call call) {
        this.handler = handler;
        this.throwable = throwable;
        this.call = call;
    }
}
