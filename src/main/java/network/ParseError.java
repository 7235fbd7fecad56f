/*
 * A Volley error built only from a causing Throwable, which is passed up to VolleyError.
 */
package network;

import com.android.volley.VolleyError;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
