/*
 * A Volley error with no members of its own, told apart from others only by its class.
 */
package network;

import com.android.volley.VolleyError;

public class CancelError extends VolleyError {
}
