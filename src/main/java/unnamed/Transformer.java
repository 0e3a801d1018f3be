/*
 * Single-method contract that maps a Node3 to a Node3, given an HtmlRenderer.
 */
package unnamed;

public interface Transformer {
    Node3 transform(Node3 node3, HtmlRenderer htmlRenderer);
}
