// Stand-in for PRDownloader's Error (see PRDownloader): handed to OnDownloadListener.onError when a
// download fails (HTTP status >= 400, connection or storage error).
package com.downloader;

/**
 * Empty, unlike PRDownloader's Error, which tells server errors from connection errors.
 */
public class Error {
}
