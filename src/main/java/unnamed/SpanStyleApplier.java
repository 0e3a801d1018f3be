/*
 * Returns the node with each non-null length among size, spacing, indent and offset applied, in
 * that order, through its with- methods. Each call works on the result of the one before, and a
 * null field leaves that property as the node had it.
 */
package unnamed;

/**
 * Applies span style to span element
 */
public class SpanStyleApplier implements StyleTransformer {
    public final CssLength size;
    public final CssLength spacing;
    public final CssLength indent;
    public final CssLength offset;

    public SpanStyleApplier(CssLength size, CssLength spacing, CssLength indent, CssLength offset) {
        this.size = size;
        this.spacing = spacing;
        this.indent = indent;
        this.offset = offset;
    }

    @Override
    public Node3 transform(Node3 node, HtmlRenderer renderer) {
        if (size != null) {
            node = node.withSize(size);
        }
        if (spacing != null) {
            node = node.withSpacing(spacing);
        }
        if (indent != null) {
            node = node.withIndent(indent);
        }
        if (offset != null) {
            node = node.withOffset(offset);
        }
        return node;
    }
}
