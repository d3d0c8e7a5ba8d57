package com.valratia.http.request;

import com.valratia.http.callback.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps one file part of an upload and reports its bytes to the listener as they are written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressListener listener;
    private final long uploadLength;

    /**
     * @param files all files of the upload (null values skipped); their sizes make the upload's
     *              length passed to the listener
     */
    public ProgressRequestBody(RequestBody delegate, ProgressListener listener, Map<String, File> files) {
        this.delegate = delegate;
        this.listener = listener;
        long total = 0;
        for (File file : files.values()) {
            if (file != null) {
                total += file.length();
            }
        }
        this.uploadLength = total;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            delegate.writeTo(sink);
            return;
        }
        final long contentLength = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, contentLength, uploadLength);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
