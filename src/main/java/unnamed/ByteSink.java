package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** A destination that bytes can be written to, flushed and closed. */
public interface ByteSink extends Closeable, Flushable {
    /**
     * byteCount is the number of bytes to move from source into this sink.
     */
    void write(DataBuffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    IoTimeout timeout();

    @Override
    void close() throws IOException;
}
