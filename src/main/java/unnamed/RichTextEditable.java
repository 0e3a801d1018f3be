package unnamed;

/**
 * Style operations of a rich text editor, each over the range start..end; with ignoreBullets,
 * text under tag spans is left as it is.
 */
public interface RichTextEditable {

    void applyFontSize(float fontSize, int start, int end, boolean ignoreBullets);

    void applyTextColor(int color, int start, int end, boolean ignoreBullets);

    void applyBold(boolean bold, int start, int end, boolean ignoreBullets);

    void applyUnderline(boolean underline, int start, int end, boolean ignoreBullets);

    void applyStrikethrough(boolean strikethrough, int start, int end, boolean ignoreBullets);

    /** The spans of the given type over start..end of the text. */
    <T> T[] getSpans2(int start, int end, Class<T> type);
}
