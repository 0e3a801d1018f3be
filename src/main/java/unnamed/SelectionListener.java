package unnamed;

/**
 * Told when the selection (or the cursor, when both ends are equal) of a StyleEditText moves.
 */
public interface SelectionListener {
    void onSelectionChanged(int selStart, int selEnd);
}
