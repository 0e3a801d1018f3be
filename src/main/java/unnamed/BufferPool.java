/*
 * Hands out byte and char arrays per buffer type 0 to 3, reusing the array in that type's cache
 * slot when it is long enough and clearing the slot so that array is handed out only once.
 */
package unnamed;

public class BufferPool {
    public static final int[] BYTE_BUFFER_SIZES = new int[]{8000, 8000, 2000, 2000};
    public static final int[] CHAR_BUFFER_SIZES = new int[]{4000, 4000, 200, 200};
    public final byte[][] byteCache = new byte[4][];
    public final char[][] charCache = new char[4][];   
   
    public final byte[] obtainByteArray(int bufferType) {
        int size = BYTE_BUFFER_SIZES[bufferType];
        // A negative table size would be clamped to 0.
        int i = (size < 0) ? 0 : size;
        byte[] b = this.byteCache[bufferType];
        if (b == null || b.length < i) {
            b = new byte[i];
        } else {
            this.byteCache[bufferType] = null;
        }
        return b;
    }

    public char[] obtainCharArray(int bufferType, int minSize) {
        // The table size is a floor, so type 2 asked for 50 chars gets 200.
        if (minSize < CHAR_BUFFER_SIZES[bufferType]) {
            minSize = CHAR_BUFFER_SIZES[bufferType];
        }
        char[] charArray = this.charCache[bufferType];
        if (charArray == null || charArray.length < minSize) {
            charArray = new char[minSize];
        } else {
            this.charCache[bufferType] = null;
        }
        return charArray;
    }
}
