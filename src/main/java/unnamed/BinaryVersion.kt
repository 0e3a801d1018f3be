/*
 * Version number type with a fixed latest value of 1.0.4, an empty value with no components, and a
 * reader that parses big-endian ints from a stream.
 */
package unnamed

import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : VersionNumber(*numbers) {
    companion object {
        val LATEST = BinaryVersion(1, 0, 4)

        val EMPTY = BinaryVersion()

        // Reads a component count followed by that many version components
        fun read(stream: InputStream): BinaryVersion {
            val data = DataInputStream(stream)
            val numbers = mutableListOf<Int>()
            // A count of 3 followed by 1, 0, 4 yields 1.0.4; a zero or negative count reads
            // nothing more and yields no components.
            repeat(data.readInt()) {
                numbers.add(data.readInt())
            }
            return BinaryVersion(*numbers.toIntArray())
        }
    }
}
