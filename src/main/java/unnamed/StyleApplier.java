/*
 * Transformer that gives a node a pixel CSS length taken from pixelSize.
 */
package unnamed;

public class StyleApplier implements Transformer {
    public final String styleName;
    public final String styleValue;
    public final Integer pixelSize;

    public StyleApplier(String styleName, String styleValue, Integer pixelSize) {
        this.styleName = styleName;
        this.styleValue = styleValue;
        this.pixelSize = pixelSize;
    }

    @Override
    public Node3 transform(Node3 node, HtmlRenderer renderer) {
        StringHelper.newBuilder("Applying style ").append(styleName).append(": ").append(styleValue).toString();
        // pixelSize is unboxed for the int constructor, so it must not be null.
        return node.withCssLength(new CssLength(pixelSize));
    }
}
