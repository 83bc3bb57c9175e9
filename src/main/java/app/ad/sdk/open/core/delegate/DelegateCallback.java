package app.ad.sdk.open.core.delegate;

/**
 * The answer of a delegate page: confirmed, or confirmed with a value.
 */
public abstract class DelegateCallback {
    public abstract void onConfirm();

    public abstract void onConfirmWithValue(String result);
}
