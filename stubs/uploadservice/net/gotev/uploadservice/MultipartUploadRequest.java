// Stand-in for net.gotev:uploadservice 3.x MultipartUploadRequest (not served here): startUpload()
// sends one multipart/form-data POST with HttpURLConnection on a worker thread, retrying I/O
// failures up to maxRetries times, and reports to the delegate on the main looper. Any HTTP answer
// goes to onCompleted (with its code); only a failure to get one goes to onError.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {
    private final Context context;
    private final String serverUrl;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private UploadNotificationConfig notificationConfig;
    private int maxRetries;
    private UploadStatusDelegate delegate;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) throw new FileNotFoundException(path);
        files.add(new String[]{path, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    /**
     * The config is stored but never read, so no notification appears, unlike the library, which
     * shows upload progress from it.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        String uploadId = UUID.randomUUID().toString();
        UploadInfo info = new UploadInfo(uploadId);
        // Runs on a plain thread and retries at once, unlike the library, which uploads from its
        // UploadService and waits between retries.
        new Thread(() -> {
            for (int attempt = 0; ; attempt++) {
                try {
                    ServerResponse response = post(info);
                    deliver(d -> d.onCompleted(context, info, response));
                    return;
                } catch (IOException e) {
                    if (attempt >= maxRetries) {
                        deliver(d -> d.onError(context, info, null, e));
                        return;
                    }
                }
            }
        }, UploadService.NAMESPACE + ".upload." + uploadId).start();
        return uploadId;
    }

    private ServerResponse post(UploadInfo info) throws IOException {
        String boundary = "-------UploadService" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] p : parameters) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + p[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (String[] f : files) {
            File file = new File(f[0]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory, unlike the library, which streams it to the
            // connection.
            body.write(Files.readAllBytes(file.toPath()));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.size());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] h : headers) connection.setRequestProperty(h[0], h[1]);
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            // Progress is reported once, after the whole body is written, unlike the library,
            // which reports it repeatedly as bytes go out.
            deliver(d -> d.onProgress(context, info));
            return new ServerResponse(connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }

    private interface Call {
        void on(UploadStatusDelegate delegate);
    }

    private void deliver(Call call) {
        if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> call.on(delegate));
    }
}
