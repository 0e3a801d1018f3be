/*
 * Holds mutable comment text and renders it between the XML comment delimiters "<!--" and "-->"
 * when converted to a string.
 */
package unnamed;

/**
 * Represents an XML comment.
 */
public class CommentNode implements MarkupToken, MarkupNode {

    public StringBuilder content;

    public CommentNode(String content) {
        this.content = new StringBuilder(content);
    }

    @Override
    public String toString() {
        return StringBuilders.newBuilder("<!--").append(content).append("-->").toString();
    }
}
