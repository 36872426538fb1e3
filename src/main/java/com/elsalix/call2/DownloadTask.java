package com.elsalix.call2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.elsalix.database.FileDownloadDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a chat file into the app's download folder, records it for its message in
 * FileDownloadDatabase and reports the file (or the error) on the main thread.
 */
public class DownloadTask extends AsyncTask<Void, Void, File> {

    public interface DownloadListener {
        void onSuccess(File file);

        void onError(String message);
    }

    private final Activity activity;
    private final String msgId;
    private final String url;
    private final DownloadListener listener;
    private final double size;
    private final String name;
    private String error;

    public DownloadTask(Activity activity, String msgId, String url, DownloadListener listener, double size, String name) {
        this.activity = activity;
        this.msgId = msgId;
        this.url = url;
        this.listener = listener;
        this.size = size;
        this.name = name;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                error = "Download failed: " + response.code();
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            new FileDownloadDatabase(activity).add(msgId, name, file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            listener.onSuccess(file);
        } else {
            listener.onError(error);
        }
    }
}
