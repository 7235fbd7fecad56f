/*
 * A Volley error for authentication failures. It can carry an Intent, and when it does, getMessage
 * returns a fixed text asking the user to enter credentials instead of any stored message. The
 * other constructors pass a message, a cause or a NetworkResponse up to VolleyError.
 */
package network;

import com.android.volley.NetworkResponse;
import android.content.Intent;

import com.android.volley.VolleyError;

/**
 * Error indicating that there was an authentication failure when performing a
 * request.
 */

public class AuthFailureError extends VolleyError {
    /**
     * Set only by the Intent constructor; the other constructors leave it null.
     */
    private Intent intent;

    public AuthFailureError(Intent intent) {
        this.intent = intent;
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        if (intent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
