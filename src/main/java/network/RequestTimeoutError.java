/*
 * A subtype of RequestError, so handlers that catch RequestError also receive it.
 */
package network;

public class RequestTimeoutError extends RequestError {
    public RequestTimeoutError() {
        super();
    }

    public RequestTimeoutError(Throwable cause) {
        super(cause);
    }
}
