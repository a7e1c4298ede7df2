/*
 * Streams a file as application/octet-stream in chunks of up to 8192 bytes. After each chunk it
 * calls the observer with the bytes written so far and the file length.
 */
package com.sylarix.bodaxinyuan.common.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file request body that reports the bytes written to the upload observer.
 */
public class UploadFileRequestBody extends RequestBody {
    private final File file;
    private final FileUploadObserver<ResponseBody> fileUploadObserver;

    public UploadFileRequestBody(File file, FileUploadObserver<ResponseBody> fileUploadObserver) {
        this.file = file;
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        // File.length() gives 0 for a missing file, so the declared length and the progress total
        // are then 0.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long contentLength = contentLength();
        long bytesWritten = 0;
        Buffer buffer = new Buffer();
        // try-with-resources closes the file source even when writing to the network fails.
        try (Source source = Okio.source(file)) {
            long read;
            // Each read moves at most 8192 bytes into buffer, and sink.write drains exactly that
            // many so the buffer is empty again. For example, a 20000-byte file reports 8192,
            // 16384 and then 20000.
            while ((read = source.read(buffer, 8192)) != -1) {
                sink.write(buffer, read);
                bytesWritten += read;
                if (fileUploadObserver != null) {
                    fileUploadObserver.onProgressChange(bytesWritten, contentLength);
                }
            }
        }
    }
}
