/*
 * Transformer that returns whatever value.withLength gives for the stored CssLength; the renderer
 * context is not used.
 */
package unnamed;

public class TransformingOperator implements Transformer {
    public final CssLength transformer;

    public TransformingOperator(final CssLength transformer) {
        this.transformer = transformer;
    }

    @Override
    public Node3 transform(final Node3 value, final HtmlRenderer context) {
        return value.withLength(this.transformer);
    }
}
