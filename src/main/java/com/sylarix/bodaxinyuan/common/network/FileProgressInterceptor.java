/*
 * An OkHttp interceptor swaps each response body for a wrapper whose source counts the bytes the
 * caller reads. After each read it reports a whole percent to the listener. Progress advances only
 * as the consumer pulls the body, and nothing is reported when the length is unknown or zero.
 */
package com.sylarix.bodaxinyuan.common.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download progress (percent) of a response body to a FileProgressListener while
 * the body is read.
 */
public class FileProgressInterceptor implements Interceptor {
    private final FileProgressListener listener;

    public FileProgressInterceptor(FileProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; the status and headers of the response stay as they are.
        return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
    }

    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so every read goes through the same totalRead counter.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // read returns -1 at end of stream, and that value is not added to the
                        // total.
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            totalRead += read;
                        }
                        // Percent is totalRead*100/length in long arithmetic, e.g. 512 of 2048
                        // bytes gives 25; a length of -1 or 0 skips the call, which also avoids
                        // dividing by zero.
                        long length = contentLength();
                        if (listener != null && length > 0) {
                            listener.onFileProgressing((int) (totalRead * 100 / length));
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
