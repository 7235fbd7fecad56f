/*
 * Tracks a request's retry count and current timeout. Each call to retry counts one retry and
 * grows the timeout by timeout times the multiplier. Once the count passes maxNumRetries, retry
 * rethrows the given error, and callers stop at that point.
 */
package network;

import com.android.volley.VolleyError;

/**
 * Retry policy for request.
 */

public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeoutMs;
    private int currentRetries;

    private final int maxNumRetries;
    private final float backoffMultiplier;

    /**
     * Defaults: a 2500 ms timeout, one retry, and a multiplier of 1.0.
     */
    public DefaultRetryPolicy() {
        this(2500, 1, 1.0F);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeoutMs() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetries() {
        return currentRetries;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetries++;
        // The timeout grows before the limit check, so it is raised even when the error is then
        // rethrown. With a multiplier of 1.0, it goes 2500, 5000, 10000, and the int cast
        // truncates fractions.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /** Returns true while another attempt is allowed. */

    protected boolean hasAttemptRemaining() {
        // Uses <=, so maxNumRetries retries are allowed. With 1, the first retry makes the count 1
        // and passes; the second makes it 2 and throws.
        return currentRetries <= maxNumRetries;
    }
}
