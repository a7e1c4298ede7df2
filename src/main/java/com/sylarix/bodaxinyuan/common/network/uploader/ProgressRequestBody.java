/*
 * Wraps a MultipartBody and writes it through a counting sink. It calls the listener with the
 * bytes written so far and the total after each write that reaches the real sink.
 */
package com.sylarix.bodaxinyuan.common.network.uploader;

import com.sylarix.bodaxinyuan.common.network.uploader.listener.OnFileTransferredListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends a multipart body and reports the bytes written so far to the listener.
 */
public class ProgressRequestBody extends RequestBody {
    private final MultipartBody delegate;
    private final OnFileTransferredListener listener;

    public ProgressRequestBody(MultipartBody delegate, OnFileTransferredListener listener) {
        this.delegate = delegate;
        this.listener = listener;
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
        // Computed once before writing; OkHttp's MultipartBody returns -1 when any part's length
        // is unknown, and that -1 is then passed as the total.
        final long allLength = contentLength();
        // Okio.buffer sits in front of the counting sink, so writes arrive in buffered chunks and
        // progress advances in those steps, not byte by byte.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long currentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                currentLength += byteCount;
                if (listener != null) {
                    listener.transferred(currentLength, allLength);
                }
            }
        });
        delegate.writeTo(countingSink);
        // Without this flush, bytes still in countingSink's buffer would never reach the real sink
        // and the last progress report would be missing.
        countingSink.flush();
    }
}
