/*
 * Generates throughput load for the speed test. startThreads launches a fixed pool of workers, and
 * each worker loops, either downloading from downloadUrl or posting dummy data to uploadUrl, until
 * the shared volatile downloadActive or uploadActive flag is cleared. The endpoint URLs are built
 * once, in the constructor, from the static base host, so setBaseHost must run before the first
 * getInstance, or after resetInstance, to take effect. checkConnection probes a test file and
 * records in the connected flag whether it answered 200. reset drops the singleton and clears both
 * flags, which stops the workers still running on the old instance.
 */
package com.welvador.activetest;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {
    private static TransferManager instance;
    /**
     * Read only by the constructor; changing it later does not alter the URLs of an existing
     * instance.
     */
    private static String baseHost = "";
    private static String secondaryHost = "";
    private static String tertiaryHost = "";
    private static String protocolPrefix = "http://";
    private Context mContext;
    /**
     * The thread counters only grow and serve only thread names; bufferSize, fixed at 1024, is
     * both the read size and the upload chunk size.
     */
    private int downloadThreads, uploadThreads, bufferSize;
    /**
     * Volatile so each worker thread sees a cleared flag at its next loop check.
     */
    private volatile Boolean downloadActive;
    private volatile Boolean uploadActive;
    private boolean connected;
    private String downloadUrl, uploadUrl, testFileUrl;
    private String tag;

    private TransferManager(Context mContext) {
        this.mContext = mContext;
        connected = false;
        bufferSize = 1024;
        downloadActive = false;
        uploadActive = false;
        tag = TransferManager.class.getSimpleName();
        downloadUrl = protocolPrefix + baseHost + "/nvelocity/fileUpload/download";
        uploadUrl = protocolPrefix + baseHost + "/nvelocity/fileUpload/fileUpload";
        testFileUrl = protocolPrefix + baseHost + "/assets/joker.jpg";
    }

    /**
     * Creates the instance with the given context only when none exists; otherwise the context
     * argument is not used.
     */
    public static TransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new TransferManager(context);
        }
        return instance;
    }

    public static String getBaseHost() {
        return baseHost;
    }

    public static void setBaseHost(String baseHost) {
        TransferManager.baseHost = baseHost;
    }

    public static String getSecondaryHost() {
        return secondaryHost;
    }

    public static void setSecondaryHost(String secondaryHost) {
        TransferManager.secondaryHost = secondaryHost;
    }

    public static String getTertiaryHost() {
        return tertiaryHost;
    }

    public static void setTertiaryHost(String tertiaryHost) {
        TransferManager.tertiaryHost = tertiaryHost;
    }

    public static void setIgnored(String ip) {
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Writes one chunk; returns true when the write failed.
     */
    private boolean writeChunk(DataOutputStream out, byte[] array, int len) {
        boolean notAvailable = false;
        try {
            out.write(array, 0, len);
            return notAvailable;
        } catch (OutOfMemoryError ex) {
            notAvailable = true;
            SdkActiveLogging.e(tag, ex.getMessage());
        } catch (IOException ex) {
            notAvailable = true;
            SdkActiveLogging.e(tag, ex.getMessage());
        }
        return notAvailable;
    }

    public final void setDownloadActive(Boolean active) {
        this.downloadActive = active;
    }

    /**
     * Any type other than DOWNLOAD, compared case-insensitively, starts upload workers. Each call
     * creates its own pool of threadsCount threads. shutdown accepts no new tasks but lets the
     * submitted workers run until their loops end, and the pool ends with them.
     */
    public final void startThreads(String type, int threadsCount) {
        try {
            if ("DOWNLOAD".equalsIgnoreCase(type)) {
                // The flag is turned on here, before any worker runs, so clearing it stops every
                // worker, also one that starts late.
                downloadActive = true;
                ExecutorService executorService = Executors.newFixedThreadPool(threadsCount);
                for (int count = 0; count < threadsCount; ++count) {
                    // The counter keeps rising across calls: two calls with 4 threads name workers
                    // 1 to 4 and then 5 to 8.
                    ++downloadThreads;
                    executorService.submit(new DownloadRunnable("DThread : " + downloadThreads));
                }
                executorService.shutdown();
            } else {
                // Set before submission for the same reason as downloadActive above.
                uploadActive = true;
                ExecutorService executorService = Executors.newFixedThreadPool(threadsCount);
                for (int count = 0; count < threadsCount; ++count) {
                    ++uploadThreads;
                    executorService.submit(new UploadRunnable("UThread : " + uploadThreads));
                }
                executorService.shutdown();
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(tag, ex.getMessage());
        }
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setUploadActive(Boolean uploadActive) {
        this.uploadActive = uploadActive;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    /**
     * The static instance is dropped first, then both flags are cleared on this object, which
     * stops its workers. The next getInstance builds a new instance whose URLs come from the
     * current base host.
     */
    public final void reset() {
        TransferManager.resetInstance();
        uploadActive = downloadActive = false;
    }

    /**
     * Each outer pass opens a new connection and reads the body in bufferSize chunks, discarding
     * the bytes. At end of stream the loop reconnects, so traffic continues until downloadActive
     * is cleared or an exception ends the method.
     */
    public final void download() {
        BufferedInputStream bis = null;
        try {
            SdkActiveLogging.d(tag, "downloadFileNew() URL: " + downloadUrl);
            while (downloadActive) {
                URLConnection mobileCon = new URL(downloadUrl).openConnection();
                mobileCon.setUseCaches(false);
                mobileCon.setDoInput(true);
                mobileCon.setDoOutput(false);
                // Requests an uncompressed body, so the bytes read match the bytes sent over the
                // connection.
                mobileCon.setRequestProperty("Accept-Encoding", "identity");
                bis = new BufferedInputStream(mobileCon.getInputStream(), bufferSize);
                byte[] data = new byte[bufferSize];
                // read returns -1 at end of stream, which ends this pass; the flag is checked
                // after each chunk, so a stop is noticed within one buffer.
                while (bis.read(data) > 0) {
                    if (!downloadActive) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in downloadFileNew : " + e.getMessage());
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in downloadFileNew finally : " + e.getMessage());
            }
        }
    }

    @SuppressLint("NewApi")
    public final void upload() {
        HttpURLConnection conn = null;
        try {
            SdkActiveLogging.d(tag, "uploadFile() URL: " + uploadUrl);
            URL uploadFileUrl = new URL(uploadUrl);
            conn = (HttpURLConnection) uploadFileUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Chunked streaming sends data as it is written, instead of buffering the whole body
            // to compute a length, which an open-ended write loop needs.
            conn.setChunkedStreamingMode(bufferSize);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");

            byte[] array = new byte[bufferSize];
            int len = bufferSize;
            try (DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream())) {
                while (uploadActive) {
                    if (writeChunk(outputStream, array, len)) {
                        break;
                    }
                }
                outputStream.flush();
                conn.disconnect();
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(tag, ex.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * connected ends true only on status 200. An exception leaves statusCode at 0, so any failure,
     * including a timeout after 20 seconds, ends false.
     */
    public final void checkConnection() {
        int statusCode = 0;
        try {
            SdkActiveLogging.d(tag, "SpeedTest, connect: URL= " + testFileUrl);
            URL url = new URL(testFileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            statusCode = connection.getResponseCode();
            connection.disconnect();
            SdkActiveLogging.d(tag, "SpeedTest, connect: statusCode= " + statusCode);
        } catch (Exception ex) {
            SdkActiveLogging.e(tag, ex.getMessage());
            connected = false;
        }
        if (statusCode == 200) {
            connected = true;
        } else {
            connected = false;
        }
    }

    /**
     * Worker that renames its thread, for example DlThread:_DThread : 3, then runs download until
     * the flag stops it; exceptions are logged with the manager's tag.
     */
    final class DownloadRunnable implements Runnable {
        private TransferManager outer;
        private String name;

        public DownloadRunnable(String name) {
            this.name = name;
            outer = TransferManager.this;
        }

        @Override
        public final void run() {
            try {
                Thread.currentThread().setName("DlThread:_" + name);
                outer.download();
            } catch (Exception ex) {
                SdkActiveLogging.e(outer.tag, ex.getMessage());
            }
        }
    }

    /**
     * Upload counterpart of DownloadRunnable, naming threads such as ULThread:_UThread : 2 and
     * running upload until uploadActive is cleared.
     */
    final class UploadRunnable implements Runnable {
        private TransferManager outer;
        private String name;

        public UploadRunnable(String name) {
            this.name = name;
            outer = TransferManager.this;
        }

        @Override
        public final void run() {
            try {
                Thread.currentThread().setName("ULThread:_" + name);
                outer.upload();
            } catch (Exception ex) {
                SdkActiveLogging.e(outer.tag, ex.getMessage());
            }
        }
    }
}
