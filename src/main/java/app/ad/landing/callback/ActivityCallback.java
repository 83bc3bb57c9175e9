/*
 * Hands a confirmation, with or without a string value, to the callback registered under cacheKey,
 * then finishes the delegate activity. In multi-process mode delivery is queued as a task on the
 * shared executor. Otherwise the callback is removed from CallbackRegistry and invoked inline.
 */
package app.ad.landing.callback;

import android.text.TextUtils;

import com.bykv.vk.openvk.activity.base.TTDelegateActivity;

import app.ad.sdk.open.core.delegate.DelegateCallback;
import app.util.SdkUtils;
import app.ad.sdk.open.util.CallbackRegistry;
import app.ad.sdk.open.util.ConfirmTask;
import app.ad.sdk.open.util.ConfirmValueTask;
import app.core.pool.ThreadPools;

/**
 * 把结果交给已登记的回调后关闭页面
 */
public class ActivityCallback extends DelegateCallback {

    public final TTDelegateActivity activity;
    public final String cacheKey;

    public ActivityCallback(TTDelegateActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onConfirm() {
        String key = this.cacheKey;
        // A null or empty key skips delivery, but the activity still finishes below.
        if (!TextUtils.isEmpty(key)) {
            if (SdkUtils.isMultiProcessEnabled()) {
                ThreadPools.EXECUTOR.execute(new ConfirmTask(5, key));
            } else {
                CallbackRegistry.Callback callback = null;
                if (!TextUtils.isEmpty(key)) {
                    // remove rather than get, so a second confirm for the same key finds nothing
                    // and invokes nothing.
                    callback = CallbackRegistry.callbacks.remove(key);
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }
        // Reached on every path, including an empty key and a missing callback.
        activity.finish();
    }

    @Override
    public void onConfirmWithValue(String result) {
        String key = this.cacheKey;
        if (!TextUtils.isEmpty(key)) {
            if (SdkUtils.isMultiProcessEnabled()) {
                // Same routing as onConfirm; result is passed through unchanged, including null.
                ThreadPools.EXECUTOR.execute(new ConfirmValueTask(5, key, result));
            } else {
                CallbackRegistry.Callback callback = null;
                if (!TextUtils.isEmpty(key)) {
                    callback = CallbackRegistry.callbacks.remove(key);
                }
                if (callback != null) {
                    callback.onConfirmWithValue(result);
                }
            }
        }
        activity.finish();
    }
}
