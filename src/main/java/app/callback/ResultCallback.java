/*
 * Callback interface that hands one boolean outcome to its implementer.
 */
package app.callback;

public interface ResultCallback
{
    void onResult(boolean result);
}
