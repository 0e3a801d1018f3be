/*
 * Holds a StringBuilder seeded with the first capacity chars of contents, plus 16 chars of spare
 * room.
 */
package unnamed;

public class StringAccumulator implements TextSink, TextSource {
    public StringBuilder builder;

    public StringAccumulator(char[] contents, int capacity) {
        builder = new StringBuilder(16 + capacity);
        builder.append(contents, 0, capacity);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
