package app.core.task;

import n.z;

import retrofit2.HttpException;

import app.core.dialog.LoadingDialog;
import app.report.ExceptionReporter;

/**
 * Dismisses the loading dialog only while its context is alive, then routes the response as a
 * failure or a success.
 */
public final class ResponseDispatchTask implements Runnable {
    public final ApiRequest.ApiCallback handler;
    public final z response;
    public final n.d_2 call;

    @Override
    public final void run() {
        ApiRequest.ApiCallback handler = this.handler;
        z response = this.response;
        n.d_2 call2 = this.call;
        boolean isContextGone = handler.request.isContextGone();
        if (!isContextGone) {
            LoadingDialog loader = handler.request.loader;
            if (loader != null) {
                loader.dismiss();
            }
        }
        boolean isSuccessful = response.a();
        // A non-successful status goes to onFailure wrapped in an HttpException.
        if (!isSuccessful) {
            handler.onFailure(call2, new HttpException(response));
        } else {

            try {
                // A successful response with a null body reaches no one. Exceptions from the relay
                // are reported, and other Throwables are swallowed.
                if (handler.request.successRelay != null && response.b != null) {
                    handler.request.successRelay.accept(response.b);
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            } catch (Throwable e) {
            }

        }
    }

    public ResponseDispatchTask(ApiRequest.ApiCallback handler, z response, n.d_2 call) {
        this.handler = handler;
        this.response = response;
        this.call = call;
    }
}
