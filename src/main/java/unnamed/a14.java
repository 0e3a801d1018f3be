/*
 * Declares a buffered readable byte source that is both an okio Source and an NIO
 * ReadableByteChannel. Its methods read fixed byte counts, ByteStrings, strings in a given
 * Charset, Options matches, and big-endian shorts, ints and longs. It also exposes its Buffer and
 * an InputStream view. Reading methods declare IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;
import okio.Source;

public interface a14 extends Source, ReadableByteChannel {
    int a(Options candidates) throws IOException;

    long a(byte value) throws IOException;

    long a(Sink target) throws IOException;

    String a(Charset charset) throws IOException;

    /**
     * Marked deprecated; getBuffer also returns a Buffer and takes no arguments.
     */
    @Deprecated
    Buffer a();

    void a(Buffer buffer, long byteCount) throws IOException;

    boolean a(long byteCount) throws IOException;

    boolean a(long offset, ByteString bytes) throws IOException;

    long b(ByteString bytes) throws IOException;

    long c(ByteString bytes) throws IOException;

    ByteString d(long byteCount) throws IOException;

    byte[] d() throws IOException;

    String e(long byteCount) throws IOException;

    boolean e() throws IOException;

    long f() throws IOException;

    byte[] f(long byteCount) throws IOException;

    String g() throws IOException;

    void g(long byteCount) throws IOException;

    Buffer getBuffer();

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
