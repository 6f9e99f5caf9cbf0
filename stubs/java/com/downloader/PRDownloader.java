// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: a small
// working replacement with only the members the app calls. It downloads a URL to dir/file on a
// background thread with HttpURLConnection, reports progress, completion and errors on the main
// thread, and cancels a download by its id.
package com.downloader;

import android.content.Context;

import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    private static Context context;

    /** Keeps the application context, as the real library does; call once from Application.onCreate. */
    public static void initialize(Context context) {
        // Only keeps the context; the real library also builds a default config and sets up its
        // queue.
        PRDownloader.context = context.getApplicationContext();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id; it reports nothing more and its partial file is removed. */
    public static void cancel(int downloadId) {
        DownloadRequestQueue.getInstance().cancel(downloadId);
    }
}
