/*
 * The contract for sending a request with extra headers and returning its Response.
 */
package app.net;

import java.io.IOException;
import java.util.Map;

public interface Transport {

    Response execute(BaseRequest request, Map<String, String> headers) throws IOException;

}
