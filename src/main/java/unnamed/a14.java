package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A readable byte source that is also a ReadableByteChannel, so it can be closed and can read into
 * ByteBuffers. Every read may block, and all reads throw IOException on failure.
 */
public interface a14 extends q14, ReadableByteChannel {
    int a(j14 candidates) throws IOException;

    long a(byte value) throws IOException;

    long a(p14 target) throws IOException;

    String a(Charset charset) throws IOException;

    @Deprecated
    y04 a();

    void a(y04 buffer, long byteCount) throws IOException;

    boolean a(long byteCount) throws IOException;

    boolean a(long offset, b14 bytes) throws IOException;

    long b(b14 bytes) throws IOException;

    long c(b14 bytes) throws IOException;

    b14 d(long byteCount) throws IOException;

    byte[] d() throws IOException;

    String e(long byteCount) throws IOException;

    boolean e() throws IOException;

    long f() throws IOException;

    byte[] f(long byteCount) throws IOException;

    String g() throws IOException;

    void g(long byteCount) throws IOException;

    y04 getBuffer();

    int h() throws IOException;

    short i() throws IOException;

    InputStream inputStream();

    long j() throws IOException;

    byte readByte() throws IOException;

    void readFully(byte[] destination) throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    short readShort() throws IOException;

    void skip(long byteCount) throws IOException;
}
