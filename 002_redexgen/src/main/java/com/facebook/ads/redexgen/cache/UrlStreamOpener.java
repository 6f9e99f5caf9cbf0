/*
 * Copies a bundled asset or a remote URL into a file in the cache directory, in one pass with no
 * retries, no resume and no per-file locking. The file path is built the same way
 * ProxyCacheManager builds it, from the URL hash plus the request's extension. An already-complete
 * file is accepted as is. Otherwise the whole stream is read through readChunk() into the cache
 * file, which is then marked complete. The URL's file is recorded in this class's own static map,
 * which getCachedPath() reads.
 */
package com.facebook.ads.redexgen.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class UrlStreamOpener {
    private static byte[] encodedStrings;
    /**
     * Separate from ProxyCacheManager's map: a URL cached by one class is not reported by the
     * other's getCachedPath(). Guarded by synchronizing on the map itself.
     */
    private static final Map<String, File> CACHED_FILES;
    private final Context context;

    @Nullable
    public final String getCachedPath(String url) {
        File file = null;
        synchronized (CACHED_FILES) {
            file = CACHED_FILES.get(url);
        }
        return file == null ? null : decode(0, 7, 30) + file.getPath();
    }

    /**
     * Returns true when the file was already complete or the download finished. Returns false when
     * a ProxyIoException or ProxyFormatException occurs. Validation failures are not caught here.
     */
    public final boolean cache(CacheRequest cacheRequest) {
        RequestValidator.validate(cacheRequest, null);
        String url = cacheRequest.url;
        InputStream inputStream = null;
        CacheFile cacheFile = null;
        try {
            long startTime = System.currentTimeMillis();
            File cacheDir = CacheDirectoryProvider.getCacheDirectory(this.context);
            File file = new File(cacheDir, new UrlHasher().hash(url) + cacheRequest.extension);
            cacheFile = new CacheFile(file, new FileSizeLimit(67108864L));
            if (cacheFile.isCompleted()) {
                synchronized (CACHED_FILES) {
                    CACHED_FILES.put(url, file);
                }
                cacheFile.close();
                CacheEventLogger.logCacheLookup(url, true, decode(131, 4, 11));
                return true;
            }
            CacheEventLogger.logCacheLookup(url, false, decode(131, 4, 11));
            // From here on, any IOException from opening or reading reaches the caller as a
            // ProxyIoException through openStream() and readChunk().
            inputStream = openStream(url);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = readChunk(buffer, inputStream);
                if (read == -1) {
                    break;
                }
                cacheFile.append(buffer, read);
            }
            // The size is read before complete() and close(), so the logged length is the number
            // of bytes held after the last append.
            int length = cacheFile.available();
            cacheFile.complete();
            cacheFile.close();
            long elapsed = System.currentTimeMillis() - startTime;
            synchronized (CACHED_FILES) {
                CACHED_FILES.put(url, file);
            }
            CacheEventLogger.logResult(url, decode(131, 4, 11), CacheEventLogger.RESULT_SUCCESS, null, length, elapsed);
            return true;
        } catch (ProxyIoException e) {
            CacheEventLogger.logResult(url, decode(131, 4, 11), CacheEventLogger.RESULT_IO_ERROR, e.toString(), null, null);
            Log.e(LogTags.getTag(), decode(39, 22, 5), e);
            return false;
        } catch (ProxyFormatException e) {
            CacheEventLogger.logResult(url, decode(131, 4, 11), CacheEventLogger.RESULT_FORMAT_ERROR, e.toString(), null, null);
            Log.e(LogTags.getTag(), decode(39, 22, 5), e);
            return false;
        } finally {
            // The cache file is closed on every path; closing it again after success is harmless.
            if (cacheFile != null) {
                try {
                    cacheFile.close();
                } catch (Exception e) {
                    // A failure while closing does not change the returned value.
                }
            }
            // The stream is still null when the file was already complete or opening failed, so
            // only a stream that was actually opened is closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LogTags.getTag(), decode(109, 22, 71), e);
                }
            }
        }
    }

    // Opens either a bundled asset or a remote URL.
    private InputStream openStream(String url) throws ProxyIoException {
        try {
            InputStream inputStream;
            if (url.startsWith(decode(61, 22, 36))) {
                String assetPath = url.substring(decode(61, 22, 36).length());
                inputStream = this.context.getAssets().open(assetPath);
            } else {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                inputStream = new BufferedInputStream(connection.getInputStream());
            }
            return inputStream;
        } catch (IOException e) {
            throw new ProxyIoException(decode(7, 32, 126), e);
        }
    }

    static {
        initEncodedStrings();
        CACHED_FILES = new HashMap<>();
    }

    /**
     * Returns -1 at end of stream, which ends the copy loop in cache(). An IOException becomes a
     * ProxyIoException.
     */
    private static int readChunk(byte[] buffer, InputStream inputStream) throws ProxyIoException {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            throw new ProxyIoException(decode(83, 26, 4), e);
        }
    }

    // Decodes a slice of the encoded string table.
    private static String decode(int offset, int length, int key) {
        byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        int index = 0;
        int state = 2;
        while (true) {
            switch (state) {
                case 2:
                    state = index < bytes.length ? 3 : 4;
                    break;
                case 3:
                    // Each byte is XORed with the key and with 63.
                    bytes[index] = (byte) (bytes[index] ^ key ^ 63);
                    index++;
                    state = 2;
                    break;
                case 4:
                    return new String(bytes);
                default:
                    break;
            }
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{71, 72, 77, 68, 27, 14, 14, 4, 51, 51, 46, 51, 97, 37, 52, 51, 40, 47, 38, 97, 46, 49, 36, 47, 40, 47, 38, 97, 34, 46, 47, 47, 36, 34, 53, 40, 46, 47, 111, 127, 72, 72, 85, 72, 26, 89, 91, 89, 82, 83, 84, 93, 26, 78, 82, 95, 26, 92, 83, 86, 95, 125, 114, 119, 126, 33, 52, 52, 52, 122, 117, 127, 105, 116, 114, 127, 68, 122, 104, 104, 126, 111, 52, 126, 73, 73, 84, 73, 27, 95, 78, 73, 82, 85, 92, 27, 73, 94, 90, 95, 82, 85, 92, 27, 95, 90, 79, 90, 21, 61, 10, 10, 23, 10, 88, 27, 20, 23, 11, 17, 22, 31, 88, 12, 16, 29, 88, 30, 17, 20, 29, 88, 91, 85, 80};
    }

    public UrlStreamOpener(Context context) {
        this.context = context;
    }
}
