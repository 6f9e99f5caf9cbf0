// Stand-in for PRDownloader's DownloadRequest (see com.downloader.PRDownloader): fetches the URL
// with HttpURLConnection on a background thread into "<file>.temp", renames it to dir/file when
// complete, and posts progress, completion or error to the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.downloader.internal.DownloadRequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled = false;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /** Starts the download and returns its id, for PRDownloader.cancel. */
    public int start(OnDownloadListener onDownloadListener) {
        downloadId = DownloadRequestQueue.getInstance().addRequest(this);
        Thread thread = new Thread(() -> run(onDownloadListener), "PRDownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    /** Stops this download; it reports nothing more and its partial file is removed. */
    public void cancel() {
        cancelled = true;
    }

    private void run(OnDownloadListener onDownloadListener) {
        File file = new File(dirPath, fileName);
        File tempFile = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new java.io.IOException("HTTP " + code);
            long totalBytes = connection.getContentLengthLong();
            new File(dirPath).mkdirs();
            long currentBytes = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled)
                        break;
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    postProgress(currentBytes, totalBytes);
                }
            }
            if (cancelled) {
                tempFile.delete();
                return;
            }
            if (file.exists())
                file.delete();
            if (!tempFile.renameTo(file))
                throw new java.io.IOException("cannot rename " + tempFile);
            mainHandler.post(() -> {
                if (DownloadRequestQueue.getInstance().finish(downloadId) && !cancelled)
                    onDownloadListener.onDownloadComplete();
            });
        } catch (Exception e) {
            tempFile.delete();
            mainHandler.post(() -> {
                if (DownloadRequestQueue.getInstance().finish(downloadId) && !cancelled)
                    onDownloadListener.onError(new Error());
            });
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void postProgress(long currentBytes, long totalBytes) {
        if (onProgressListener == null)
            return;
        Progress progress = new Progress(currentBytes, totalBytes);
        mainHandler.post(() -> {
            if (!cancelled)
                onProgressListener.onProgress(progress);
        });
    }
}
