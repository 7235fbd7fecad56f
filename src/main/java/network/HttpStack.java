package network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * An HTTP stack abstraction.
 */

public interface HttpStack {
    /**
     * Performs the given request.
     *
     * @param request The request to perform.
     * @return the response.
     * @throws VolleyError If the request fails.
     */

    NetworkResponse performRequest(Request request) throws VolleyError;
}
