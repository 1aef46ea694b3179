package com.welvador.http;

import androidx.annotation.RestrictTo;

import com.welvador.net.api.ProgressListener;
import com.welvador.logging.AppLogger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProgressRequestBody extends RequestBody {

    private static final String logTag = "a";
    protected ProgressListener listener;
    private RequestBody delegate;
    private ProgressSink sink;

    /**
     * ProgressRequestBody constructor to initialize object.
     *
     * @param delegate    value of RequestBody
     * @param listener    value of ProgressListener holds the listener object
     */
    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        // Must not be null, because ProgressSink.write calls it on every chunk without a check.
        this.listener = listener;
    }

    /**
     * Overridden method returns the content length in bytes
     *
     * @return -1 if the length cannot be read
     */
    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (Exception e) {
            AppLogger.error(logTag, "Exception in contentLength : " + e.getMessage());
        }
        return -1;
    }

    /**
     * this returns the MediaType or null, MediaType is used to return the actual type of content
     * it could be image or text or video etc.
     *
     * @return mediaType is formed by two parts main category and sub category
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * writeTo method over ridden to set call back of Progress listener
     *
     * @param sink This is basic buffer layer used to read and writer of type BufferedSink
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink is made on every writeTo, so bytesWritten restarts at 0 each time the
        // body is written.
        this.sink = new ProgressSink(sink);
        // convert progressSink to bufferedSink
        BufferedSink progressBufferedSink = Okio.buffer(this.sink);
        //convert RequestBody to bufferedSink and then write it to progressBufferedSink
        delegate.writeTo(progressBufferedSink);
        // flush progressBufferedSink
        progressBufferedSink.flush();
    }

    /**
     * this is an inner class of ProgressRequestBody, and is used to accumulates the bytes to be
     * written every time when write method is called. It also used to calculate the progress
     * status of uploading file.
     */
    public final class ProgressSink extends ForwardingSink {

        private long bytesWritten = 0;
        /**
         * Used to reach listener and contentLength() of the enclosing body.
         */
        ProgressRequestBody outer = ProgressRequestBody.this;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            // Bytes are counted only after the underlying write returns. If it throws,
            // bytesWritten does not advance and no progress is reported.
            super.write(source, byteCount);

            bytesWritten += byteCount;
            // 100.f forces float division so partial writes do not truncate to 0 before scaling;
            // e.g. 1000 of 3000 bytes gives 33.33, cast to 33. contentLength() is asked again on
            // every chunk.
            long length = outer.contentLength();
            if (length != -1) {
                outer.listener.onProgress((int) ((bytesWritten) * 100.f / length));
            }
        }

    }

}
