// Stand-in for PRDownloader's DownloadRequestQueue (see com.downloader.PRDownloader): the running
// downloads by id, so that PRDownloader.cancel(id) can stop one.
package com.downloader.internal;

import com.downloader.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequestQueue {

    private static final DownloadRequestQueue instance = new DownloadRequestQueue();
    private final Map<Integer, DownloadRequest> currentRequestMap = new ConcurrentHashMap<>();
    private final AtomicInteger sequenceGenerator = new AtomicInteger(1);

    public static DownloadRequestQueue getInstance() {
        return instance;
    }

    /** Registers the request and returns its new download id. */
    public int addRequest(DownloadRequest request) {
        int downloadId = sequenceGenerator.getAndIncrement();
        currentRequestMap.put(downloadId, request);
        return downloadId;
    }

    public void cancel(int downloadId) {
        DownloadRequest request = currentRequestMap.remove(downloadId);
        if (request != null)
            request.cancel();
    }

    /** Removes a request that has ended; false when it was cancelled first. */
    public boolean finish(int downloadId) {
        return currentRequestMap.remove(downloadId) != null;
    }
}
