/*
 * Downloads a URL into a file in the app's cache directory and remembers which local file holds
 * each URL. The file name is the URL's hash plus the request's extension. Calls for the same file
 * name are serialized through a shared map of locks. cache() takes the lock, then
 * cacheWithRetries() either accepts a file that is already complete or calls downloadToFile() up
 * to the configured number of attempts. Each attempt resumes from what the file already holds. A
 * finished file is recorded in the static CACHED_FILES map, which getCachedPath() reads to build a
 * path string for the URL.
 */
package com.facebook.ads.redexgen.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.api.BuildConfigApi;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ProxyCacheManager {
    private static byte[] encodedStrings;
    /**
     * Shared by all instances and guarded by synchronizing on the map itself. Entries are added
     * only in cacheWithRetries() and are not removed by this class.
     */
    private static final Map<String, File> CACHED_FILES;
    /**
     * Maps a cache file name to the lock of the call currently working on that file. An entry
     * lasts only while some cache() call holds or is about to take its lock.
     */
    private static final Map<String, ReentrantLock> LOCKS;
    private final UrlHasher urlHasher;
    private final Context context;
    private final int sourceConfig;

    /**
     * Two requests whose URL hash and extension give the same file name run one after the other.
     * Requests for different file names run in parallel.
     */
    public final boolean cache(CacheRequest cacheRequest) {
        String url = cacheRequest.url;
        String fileName = this.urlHasher.hash(url) + cacheRequest.extension;
        // One lock per target file so the same file is not written concurrently.
        ReentrantLock lock;
        while (true) {
            synchronized (LOCKS) {
                lock = LOCKS.get(fileName);
                if (lock == null) {
                    lock = new ReentrantLock();
                    LOCKS.put(fileName, lock);
                }
            }
            // The lock is taken outside the LOCKS monitor, so a thread waiting for one file does
            // not stop other threads from using the map.
            lock.lock();
            // A lock whose entry was removed while this thread waited is no longer the file's lock:
            // take the current one instead.
            synchronized (LOCKS) {
                if (LOCKS.get(fileName) == lock) {
                    break;
                }
            }
            lock.unlock();
        }
        try {
            return cacheWithRetries(cacheRequest, url, fileName, this.sourceConfig);
        } finally {
            // The map entry is removed while the lock is still held, so a waiter on this lock sees
            // it gone. The entry is removed even when the download throws.
            synchronized (LOCKS) {
                LOCKS.remove(fileName);
            }
            lock.unlock();
        }
    }

    static {
        initEncodedStrings();
        CACHED_FILES = new HashMap<>();
        LOCKS = new HashMap<>();
    }

    @Nullable
    public static String getCachedPath(String url) {
        File file = null;
        synchronized (CACHED_FILES) {
            file = CACHED_FILES.get(url);
        }
        return file == null ? null : decode(37, 7, 94) + file.getPath();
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
                    // Each byte has the key subtracted, then 23, and the result wraps to a signed
                    // byte.
                    bytes[index] = (byte) (((byte) (bytes[index] - key)) - 23);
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

    @SuppressLint({"CatchGeneralException"})
    private static void deleteCacheFile(CacheFile cacheFile) {
        try {
            File file = cacheFile.getFile();
            if (file.exists()) {
                cacheFile.close();
                boolean delete = file.delete();
                if (BuildConfigApi.isDebug()) {
                    Log.i(DebugLogTags.getTag(), decode(126, 52, 49) + delete);
                }
            }
        } catch (Exception e) {
            if (BuildConfigApi.isDebug()) {
                Log.e(DebugLogTags.getTag(), decode(233, 23, 7), e);
            }
        }
    }

    /**
     * URLs with a particular prefix from the string table are read through a source built by
     * DebugLogTags. All other URLs go through UrlProxySource with the given sourceConfig.
     */
    private static void downloadToFile(Context context, CacheFile cacheFile, String url, int sourceConfig, int attempt) throws ProxyCacheException {
        ProxySource proxySource;
        if (url.startsWith(decode(211, 22, 49))) {
            proxySource = DebugLogTags.createSource(context, url);
        } else {
            proxySource = new UrlProxySource(url, sourceConfig);
        }
        try {
            if (BuildConfigApi.isDebug()) {
                DebugLogTags.getTag();
                String message = decode(64, 15, 28) + url + decode(200, 11, 80) + attempt;
            }
            // Taken before any reset, so after a reset this value is stale. The later code then
            // relies only on lengthUnknown and a fresh available().
            int cachedLength = cacheFile.available();
            int sourceLength = proxySource.length();
            // A negative source length means the total size is unknown. The partial file is then
            // discarded and downloaded from the start, and completion cannot be checked against a
            // length.
            boolean lengthUnknown = sourceLength < 0;
            if (lengthUnknown) {
                boolean reset = resetCacheFile(cacheFile);
                if (BuildConfigApi.isDebug()) {
                    DebugLogTags.getTag();
                    String message = decode(105, 21, 77) + url + decode(21, 16, 113) + reset;
                }
            }
            // Resume from what is already cached (nothing, after a reset).
            if (lengthUnknown || cachedLength < sourceLength) {
                proxySource.open(cacheFile.available());
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = proxySource.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    cacheFile.append(buffer, read);
                }
            }
            // A known length must match exactly. A file holding more bytes than the source reports
            // also fails the check and ends in the ProxyIoException below.
            if (lengthUnknown) {
                cacheFile.complete();
            } else if (cacheFile.available() == sourceLength) {
                cacheFile.complete();
            } else {
                throw new ProxyIoException(decode(256, 20, 127));
            }
        } catch (Throwable th) {
            // On any failure the source is closed first. An error while closing is only logged, so
            // the original exception is the one the caller sees.
            try {
                proxySource.close();
            } catch (ProxyCacheException | IllegalArgumentException e) {
                if (BuildConfigApi.isDebug()) {
                    Log.e(DebugLogTags.getTag(), decode(44, 20, 98), e);
                }
            }
            throw th;
        }
        try {
            proxySource.close();
        } catch (ProxyCacheException | IllegalArgumentException e) {
            if (BuildConfigApi.isDebug()) {
                Log.e(DebugLogTags.getTag(), decode(44, 20, 98), e);
            }
        }
    }

    private boolean cacheWithRetries(CacheRequest cacheRequest, String url, String fileName, int sourceConfig) {
        // Validation runs before any file work, outside the try block, so what it throws is not
        // turned into a false result here.
        RequestValidator.validate(cacheRequest, null);
        boolean cached = false;
        try {
            long startTime = System.currentTimeMillis();
            File cacheDir = CacheDirectoryProvider.getCacheDirectory(this.context);
            File file = new File(cacheDir, fileName);
            // Sets a 64 MiB limit on the cache file (67108864 bytes = 64 × 1024 × 1024).
            CacheFile cacheFile = new CacheFile(file, new FileSizeLimit(67108864L));
            if (!cacheFile.isCompleted()) {
                if (BuildConfigApi.isDebug()) {
                    DebugLogTags.getTag();
                    String message = decode(79, 26, 58) + cacheFile.file.getName();
                }
                CacheEventLogger.logCacheLookup(url, false, decode(295, 4, 46));
                // The same CacheFile is reused across attempts, so each retry resumes from the
                // bytes earlier attempts appended.
                int attempts = AdUtils.getCacheAttempts(this.context);
                for (int attempt = 0; attempt < attempts; attempt++) {
                    try {
                        downloadToFile(this.context, cacheFile, url, sourceConfig, attempt);
                        break;
                    } catch (ProxyCacheException e) {
                        // Earlier failures are ignored and retried. For example, with 3 attempts,
                        // failures at attempts 0 and 1 lead to a retry, and only a failure at
                        // attempt 2 deletes the partial file and rethrows to the catch blocks
                        // below.
                        if (attempt == attempts - 1) {
                            deleteCacheFile(cacheFile);
                            if (e instanceof ProxyIoException) {
                                throw ((ProxyIoException) e);
                            } else if (e instanceof ProxyFormatException) {
                                throw ((ProxyFormatException) e);
                            }
                        }
                    }
                }
                // The length is read before close() so the logged size reflects the finished file.
                int length = cacheFile.available();
                cacheFile.close();
                long elapsed = System.currentTimeMillis() - startTime;
                synchronized (CACHED_FILES) {
                    CACHED_FILES.put(url, file);
                }
                CacheEventLogger.logResult(url, decode(295, 4, 46), CacheEventLogger.RESULT_SUCCESS, null, length, elapsed);
                return true;
            }
            if (BuildConfigApi.isDebug()) {
                DebugLogTags.getTag();
                String message = decode(0, 21, 80) + cacheFile.file.getName();
            }
            // An already-complete file is registered without downloading. Only the lookup is
            // logged, not a result with size and time.
            synchronized (CACHED_FILES) {
                CACHED_FILES.put(url, file);
            }
            cacheFile.close();
            CacheEventLogger.logCacheLookup(url, true, decode(295, 4, 46));
            cached = true;
        } catch (ProxyIoException e) {
            CacheEventLogger.logResult(url, decode(295, 4, 46), CacheEventLogger.RESULT_IO_ERROR, e.toString(), null, null);
            if (BuildConfigApi.isDebug()) {
                Log.e(DebugLogTags.getTag(), decode(178, 22, 44), e);
            }
            cached = false;
        } catch (ProxyFormatException e) {
            CacheEventLogger.logResult(url, decode(295, 4, 46), CacheEventLogger.RESULT_FORMAT_ERROR, e.toString(), null, null);
            if (BuildConfigApi.isDebug()) {
                Log.e(DebugLogTags.getTag(), decode(178, 22, 44), e);
            }
            cached = false;
        }
        return cached;
    }

    public ProxyCacheManager(Context context, int sourceConfig) {
        this.context = context;
        this.urlHasher = new UrlHasher();
        this.sourceConfig = sourceConfig;
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{-86, -56, -54, -49, -48, -43, -50, -121, -51, -48, -45, -52, -121, -54, -42, -44, -41, -45, -52, -37, -52, -76, -88, -18, -15, -12, -19, -88, -21, -12, -19, -23, -10, -19, -20, -62, -88, -37, -34, -31, -38, -81, -92, -92, -66, -21, -21, -24, -21, -103, -36, -27, -24, -20, -30, -25, -32, -103, -20, -24, -18, -21, -36, -34, -121, -91, -84, -100, -95, -102, 83, -89, -94, 83, -91, -104, -108, -105, 83, -108, -78, -76, -71, -70, -65, -72, 113, -73, -70, -67, -74, 113, -65, -64, -59, 113, -76, -64, -66, -63, -67, -74, -59, -74, 113, -89, -59, -46, -117, -40, -124, -42, -55, -59, -56, -124, -48, -55, -46, -53, -40, -52, -124, -45, -54, -124, -116, -83, -76, -83, -68, -79, -74, -81, 104, -85, -87, -85, -80, -83, 104, -82, -79, -76, -83, 104, -87, -82, -68, -83, -70, 104, -83, -64, -85, -83, -83, -84, -79, -74, -81, 104, -70, -83, -68, -70, -63, 104, -87, -68, -68, -83, -75, -72, -68, -69, -126, 104, -120, -75, -75, -78, -75, 99, -90, -92, -90, -85, -84, -79, -86, 99, -73, -85, -88, 99, -87, -84, -81, -88, -107, -121, -88, -37, -37, -52, -44, -41, -37, -95, -121, -82, -79, -76, -83, -126, 119, 119, 119, -87, -74, -84, -70, -73, -79, -84, -89, -87, -69, -69, -83, -68, 119, 97, 127, -116, 69, -110, 62, -127, -118, -115, -111, -125, 62, -127, 127, -127, -122, -125, 62, -124, -121, -118, -125, 76, -33, 4, -7, 5, 3, 6, 2, -5, 10, -5, -74, 8, -5, 9, 6, 5, 4, 9, -5, -60, 124, -87, -87, -90, -87, 87, -102, -93, -100, -104, -91, -96, -91, -98, 87, -99, -96, -93, -100, -79, -76, -90, -87};
    }

    /**
     * Returns true when reset() succeeds. On a ProxyFormatException it logs in debug builds and
     * returns false, so downloadToFile() goes on to append after whatever the file still holds.
     */
    private static boolean resetCacheFile(CacheFile cacheFile) {
        int state = 2;
        boolean reset = false;
        Throwable error = null;
        while (true) {
            switch (state) {
                case 2:
                    try {
                        cacheFile.reset();
                        reset = true;
                        state = 7;
                    } catch (ProxyFormatException e) {
                        error = e;
                        state = BuildConfigApi.isDebug() ? 4 : 5;
                    }
                    break;
                case 4:
                    Log.e(DebugLogTags.getTag(), decode(276, 19, 32), error);
                    state = 5;
                    break;
                case 5:
                    reset = false;
                    state = 7;
                    break;
                case 7:
                    return reset;
                default:
                    break;
            }
        }
    }
}
