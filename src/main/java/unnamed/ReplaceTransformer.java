/*
 * Transforms each HTML node by handing the stored CssLength to the node's apply method.
 */
package unnamed;

public class ReplaceTransformer implements NodeTransformer {
    public final CssLength delegate;

    public ReplaceTransformer(CssLength delegate) {
        this.delegate = delegate;
    }

    @Override
    public Node3 transform(Node3 node, HtmlRenderer renderer) {
        return node.apply(delegate);
    }
}
