package network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Interface for delivering responses and errors.
 */

public interface ResponseDelivery {
    /**
     * Delivers a response for the given request.
     */

    void postResponse(Request request, Response response);

    /**
     * Delivers a response for the given request together with a Runnable.
     */

    void postResponseWithRunnable(Request request, Response response, Runnable runnable);

    /**
     * Posts an error for the given request.
     */

    void postError(Request request, VolleyError error);
}
