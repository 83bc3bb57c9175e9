/*
 * Delivers a completed call's response on whatever thread runs this task, after dismissing the
 * loader when the request's context is still alive. A non-2xx response is turned into an
 * HttpException and passed to the callback's onFailure. A successful body goes to the success
 * relay. An exception from the relay goes to the crash reporter, and any other Throwable is
 * swallowed.
 */
package app.core.task;

import android.app.Dialog;

import com.tencent.bugly.crashreport.CrashReport;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public final class ResponseDispatchTask implements Runnable {
    public final ApiRequest.ApiCallback handler;
    public final Response response;
    public final Call call;

    @Override
    public final void run() {
        if (!handler.request.isContextGone()) {
            Dialog loader = handler.request.loader;
            if (loader != null) {
                loader.dismiss();
            }
        }
        if (!response.isSuccessful()) {
            handler.onFailure(call, new HttpException(response));
        } else {

            try {
                // A successful response with a null body, or a request with no success relay,
                // produces no callback at all.
                if (handler.request.successRelay != null && response.body() != null) {
                    handler.request.successRelay.accept(response.body());
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            } catch (Throwable e) {
            }

        }
    }

    public ResponseDispatchTask(ApiRequest.ApiCallback handler, Response response, Call call) {
        this.handler = handler;
        this.response = response;
        this.call = call;
    }
}
