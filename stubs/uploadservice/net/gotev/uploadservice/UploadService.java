// Stand-in for net.gotev:uploadservice 3.x UploadService (not served here): only the namespace the
// app sets; uploads run in MultipartUploadRequest's own worker threads, named after it.
package net.gotev.uploadservice;

public final class UploadService {
    public static String NAMESPACE = "net.gotev";

    private UploadService() {
    }
}
