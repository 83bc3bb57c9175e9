/*
 * Holds only the context it is given; HttpQueue keeps one.
 */
package app.download.api.queue;

import android.content.Context;

public class HttpClientFactory {
    public final Context context;

    public HttpClientFactory(Context context) {
        this.context = context;
    }
}
