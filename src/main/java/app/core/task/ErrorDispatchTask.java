package app.core.task;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrarix.red.common.network.ApiException;
import com.tencent.bugly.crashreport.CrashReport;

import android.app.Dialog;

import app.core.AppContext;
import retrofit2.Call;

/**
 * Delivers a request failure after dismissing the loading dialog, if its context is still alive.
 */
public final class ErrorDispatchTask implements Runnable {
    public final ApiRequest.ApiCallback handler;
    public final Throwable throwable;
    public final Call call;

    @Override
    public final void run() {
        ApiRequest.ApiCallback handler = this.handler;
        Throwable th = this.throwable;
        Call call2 = this.call;
        if (!handler.request.isContextGone()) {
            Dialog loader = handler.request.loader;
            if (loader != null) {
                loader.dismiss();
            }
        }

        try {
            // An ApiException gets the request URL attached. It goes to crash reporting only when
            // it is not normal, and it reaches errorRelay whenever one is set.
            if (th instanceof ApiException) {
                ((ApiException) th).setRequestUrl(call2.request().url().toString());
                boolean isNormal = ((ApiException) th).isNormal();

                if (!isNormal) {
                    CrashReport.postCatchedException(th);
                }

                if (handler.request.errorRelay != null) {
                    handler.request.errorRelay.accept((ApiException) th);
                }
            } else {

                // Any other throwable is wrapped and passed on only while a connection is active.
                // Offline failures reach neither crash reporting nor errorRelay.
                ConnectivityManager conn = (ConnectivityManager)AppContext.application.getSystemService("connectivity");
                NetworkInfo activeNetwork = conn == null ? null : conn.getActiveNetworkInfo();
                boolean success = activeNetwork != null && activeNetwork.isConnected();
                if (success) {
                    ApiException exception = new ApiException(th);
                    exception.setRequestUrl(call2.request().url().toString());
                    CrashReport.postCatchedException(exception);
                    if (handler.request.errorRelay != null) {
                        handler.request.errorRelay.accept(exception);
                    }

                }
            }
        } catch (Exception e) {
            // Exceptions from reporting or the relay are reported. Any other Throwable is
            // swallowed.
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
