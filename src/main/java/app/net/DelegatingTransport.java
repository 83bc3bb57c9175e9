/*
 * A shared transport that forwards each call to its delegate field, which must be assigned before
 * any request runs.
 */
package app.net;

import java.io.IOException;
import java.util.Map;

public class DelegatingTransport implements Transport {

    public static final DelegatingTransport INSTANCE = new DelegatingTransport();

    public Transport delegate;

    @Override
    public Response execute(BaseRequest request, Map<String, String> headers) throws IOException {
        return this.delegate.execute(request, headers);
    }

}
