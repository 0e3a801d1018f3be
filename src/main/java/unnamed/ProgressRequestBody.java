/*
 * Sends a file as an OkHttp request body. It copies the file into the sink in reads of up to 8192
 * bytes and, after each read, tells the listener the running byte count and the total.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file body that reports each written chunk to the listener (which may be null).
 */
public class ProgressRequestBody extends RequestBody {

    public final MediaType contentType;
    public final File file;
    public final UploadProgress.ProgressListener listener;

    public ProgressRequestBody(MediaType contentType, File file, UploadProgress.ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength(), uploaded = 0, read;
        // try-with-resources closes the file source even when a read or a flush throws.
        try (Source source = Okio.source(file)) {
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                uploaded += read;
                // Flushing before the callback means each reported count has been pushed out of
                // the sink's buffer.
                sink.flush();
                if (listener != null) listener.onProgress(uploaded, total);
            }
        }
    }
}
