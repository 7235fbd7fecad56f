// Stand-in for net.gotev:uploadservice 3.x ServerResponse: the HTTP status of an upload.
package net.gotev.uploadservice;

public class ServerResponse {
    private final int httpCode;

    ServerResponse(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
