package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

/** A destination that bytes can be written to, flushed and closed. */
public interface ByteSink extends Closeable, Flushable {
    /**
     * byteCount is the number of bytes to move from source into this sink.
     */
    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
