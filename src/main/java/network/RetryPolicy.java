package network;

import com.android.volley.VolleyError;

/**
 * Retry policy for request.
 */

public interface RetryPolicy {
    /** Returns the current timeout in milliseconds. */

    int getCurrentTimeoutMs();

    /** Returns the current retry count. */

    int getCurrentRetries();

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @param error The error of the last attempt.
     * @throws VolleyError In the event that the retry could not be performed (for example if we
     * ran out of attempts), you should throw the VolleyError as it came in.
     */

    void retry(VolleyError error) throws VolleyError;
}
