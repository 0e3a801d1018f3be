/*
 * Holds a shared single-space separator for a printable, copyable, serializable type, and declares
 * no methods of its own.
 */
package unnamed;

import java.io.Serializable;

public class SpaceSeparatedPrinter
        implements PrettyPrintable, Copyable<SpaceSeparatedPrinter>, Serializable {
    public static final long serialVersionUID = 1L;

    public static final SeparatorString spaceSeparator = new SeparatorString(" ");
}
