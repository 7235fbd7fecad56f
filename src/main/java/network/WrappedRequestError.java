/*
 * A subtype of WrappedError with the same constructor that takes only a response.
 */
package network;

import com.android.volley.NetworkResponse;
public class WrappedRequestError extends WrappedError {
    public WrappedRequestError(NetworkResponse response) {
        super(response);
    }
}
