/*
 * Stand-in for the speech engine's download of a recorded answer by its id. It fetches the
 * recording's bytes from the server stand-in (GET serverUrl + "getRecording&id=ID").
 */
package com.iflytek.elpmobile.engines.aiet.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class McsInputImpl {

    /** Both methods are called on the download's background thread. */
    public interface IDownloadComplete {
        void onEnd(int code, String errorMsg);

        void onDataCallBack(int code, byte[] data);
    }

    /** Code passed to onEnd when the download failed without an HTTP status (bad id, I/O error). */
    public static final int ERROR_IO = -1;

    private final String mServerUrl;

    /** @param serverUrl the server's base, ending inside the query, e.g. http://host/api?m= */
    public McsInputImpl(String serverUrl) {
        mServerUrl = serverUrl == null ? "" : serverUrl;
    }

    /**
     * Downloads the recording on a new thread. On HTTP 200: onDataCallBack(0, bytes) then
     * onEnd(0, null); otherwise onEnd(status or ERROR_IO, message).
     */
    public void downloadAudio(final String id, final IDownloadComplete listener) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, listener);
            }
        }, "McsInputImpl-download");
        t.setDaemon(true);
        t.start();
    }

    private void download(String id, IDownloadComplete listener) {
        HttpURLConnection conn = null;
        try {
            if (id == null || id.length() == 0) {
                end(listener, ERROR_IO, "no recording id");
                return;
            }
            URL url = new URL(mServerUrl + "getRecording&id=" + URLEncoder.encode(id, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                end(listener, status, "HTTP " + status + " for recording " + id);
                return;
            }
            byte[] data = readAll(conn.getInputStream());
            if (listener != null) {
                listener.onDataCallBack(0, data);
                listener.onEnd(0, null);
            }
        } catch (Exception e) {
            end(listener, ERROR_IO, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void end(IDownloadComplete listener, int code, String message) {
        if (listener != null) {
            listener.onEnd(code, message);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
