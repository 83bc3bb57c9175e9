package app.core.task;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.solrarix.red.common.network.ApiException;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.loader.ApiLoader;

/**
 * Api 请求, 处理回调
 * 基于Retrofit, 用其生成的 [call]
 *
 */
public class ApiRequest<R> {

    public ApiLoader loader;
    public Call<R> call;
    public Context context;

    public h.a.r.d.e_2<R> successRelay;
    public h.a.r.d.e_2<ApiException> errorRelay;

    public ApiRequest(Call<R> call, Type type) {
        this.call = call;

    }

    /**
     * Inner class, so the dispatch tasks can reach the enclosing request. Success and failure are
     * each wrapped in a task and handed to the same dispatcher.
     */
    public class ApiCallback implements Callback<R> {

        @Override
        public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
            ResponseDispatchTask dispatchTask = new ResponseDispatchTask(this, response, call);
            g.i.a.a.q.c.Q(dispatchTask);
        }

        @Override
        public void onFailure(@NonNull Call<R> call, @NonNull Throwable t) {
            ErrorDispatchTask dispatchTask = new ErrorDispatchTask(this, t, call);
            g.i.a.a.q.c.Q(dispatchTask);
        }
    }

    /**
     * An Activity counts as gone once it is finishing. Any other context counts as gone only when
     * it is null.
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
        g.i.a.a.q.c.Q(new ShowProgressTask(this));
        // Every Throwable from this step is caught, so the call below is always enqueued.
        try {
            call.request().url().f();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // do nothing
        }
        call.enqueue(new ApiCallback());
    }
}
