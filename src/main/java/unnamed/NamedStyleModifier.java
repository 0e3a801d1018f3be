/*
 * A Transformer that returns a new Node copying the input's fields, except that the stored integer
 * argument takes the eighth constructor position; the renderer is not read.
 */
package unnamed;

public class NamedStyleModifier implements Transformer {

    public final String styleName;
    public final String styleValue;
    public final Integer argument;


    public NamedStyleModifier(final String styleName,
                              final String styleValue,
                              final Integer argument) {
        this.styleName = styleName;
        this.styleValue = styleValue;
        this.argument = argument;
    }

    @Override
    public Node transform(final Node t, final HtmlRenderer r) {
        StringUtil.newBuilder("Applying style ").append(styleName).append(": ").append(styleValue).toString();
        // The fields after the argument are passed in the order j, n, o, p, q, m, i, k, l, which
        // must match the Node constructor's parameter order.
        return new Node(
                t.a, t.b, t.c,
                t.d, t.e, t.f, t.g,
                argument,
                t.j, t.n, t.o, t.p, t.q, t.m, t.i, t.k, t.l);
    }
}
