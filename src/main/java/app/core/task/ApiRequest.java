/*
 * Wraps a Retrofit call and its result handling. execute posts a progress-display task to the
 * main-thread executor, then enqueues the call with an inner callback. Both outcomes, a response
 * of any status or a transport failure, are handed back to the main thread as dispatch tasks that
 * carry the callback, the response or throwable, and the call.
 */
package app.core.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.solrarix.red.common.network.ApiException;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.thread.MainThreadExecutor;

/**
 * Api 请求, 处理回调
 * 基于Retrofit, 用其生成的 [call]
 *
 */
public class ApiRequest<R> {

    /**
     * Runs the dispatch tasks on the main thread.
     */
    public static final Executor MAIN_EXECUTOR = new MainThreadExecutor();

    public Dialog loader;
    public Call<R> call;
    public Context context;

    public Consumer<? super R> successRelay;
    public Consumer<? super ApiException> errorRelay;

    public ApiRequest(Call<R> call, Type type) {
        this.call = call;

    }

    public class ApiCallback implements Callback<R> {
        /**
         * Dispatch tasks built from this callback reach the owning request's public fields through
         * this reference.
         */
        public final ApiRequest<R> request = ApiRequest.this;

        @Override
        public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
            MAIN_EXECUTOR.execute(new ResponseDispatchTask(this, response, call));
        }

        @Override
        public void onFailure(@NonNull Call<R> call, @NonNull Throwable t) {
            MAIN_EXECUTOR.execute(new ErrorDispatchTask(this, t, call));
        }
    }

    /**
     * A finishing Activity counts as gone. Any other context counts as gone only when it is null,
     * so a live non-Activity context never does.
     */
    public final boolean isContextGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        } else {
            return context == null;
        }
    }


    public void execute() {
        MAIN_EXECUTOR.execute(new ShowProgressTask(this));
        try {
            call.request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // do nothing
        }
        call.enqueue(new ApiCallback());
    }
}
