/*
 * A Volley error holding the NetworkResponse passed up to VolleyError. WrappedRequestError extends
 * it.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class WrappedError extends VolleyError {
    public WrappedError(NetworkResponse response) {
        super(response);
    }
}
