/*
 * A Volley error created either bare or around a cause. RequestTimeoutError extends it.
 */
package network;

import com.android.volley.VolleyError;

public class RequestError extends VolleyError {
    public RequestError() {
        super();
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
