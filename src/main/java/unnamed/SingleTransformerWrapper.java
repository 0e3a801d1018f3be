/*
 * Adapts a CssLength to Transformer by applying it to the node; the renderer argument is ignored.
 */
package unnamed;

public class SingleTransformerWrapper implements Transformer {
    public final CssLength transformer;

    public SingleTransformerWrapper(CssLength transformer) {
        this.transformer = transformer;
    }

    @Override
    public Node3 transform(Node3 node, HtmlRenderer renderer) {
        return node.apply(this.transformer);
    }
}
