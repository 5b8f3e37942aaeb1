// Stand-in for Fast Android Networking's request (not served here): a multipart/form-data POST over
// HttpURLConnection on a background thread, with the progress of the file bytes and the reply
// handed to the listeners on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private static final String BOUNDARY = "ANRequestBoundary7d93";

    private final MultiPartBuilder builder;
    private UploadProgressListener progressListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ANRequest(MultiPartBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        // Each call starts its own new thread; the library runs requests on its own executor
        // instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = post();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(reply);
                        }
                    });
                } catch (final ANError e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post() throws ANError {
        try {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (Map.Entry<String, String> p : builder.parameters.entrySet()) {
                head.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                        + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
            }
            Map<File, byte[]> partHeads = new LinkedHashMap<>();
            long fileBytes = 0, length = head.size();
            for (Map.Entry<String, File> f : builder.files.entrySet()) {
                byte[] partHead = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                        + "\"; filename=\"" + f.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
                partHeads.put(f.getValue(), partHead);
                fileBytes += f.getValue().length();
                length += partHead.length + f.getValue().length() + 2;
            }
            byte[] tail = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(builder.url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setFixedLengthStreamingMode(length + tail.length);
            OutputStream out = conn.getOutputStream();
            out.write(head.toByteArray());
            long sent = 0;
            for (Map.Entry<File, byte[]> part : partHeads.entrySet()) {
                out.write(part.getValue());
                InputStream in = new FileInputStream(part.getKey());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    progress(sent, fileBytes);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(tail);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
                in.close();
            }
            conn.disconnect();
            if (status >= 400) throw new ANError(status, body.toString("UTF-8"), null);
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new ANError(0, null, e);
        }
    }

    private void progress(final long sent, final long total) {
        if (progressListener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(sent, total);
            }
        });
    }

    public static class MultiPartBuilder {
        private final String url;
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, while the library uses it to order queued requests
         * on that executor.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
