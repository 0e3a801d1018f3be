// Stand-in for the HTML parser (htmlspanner is served by no registry here): hands on to jsoup and gives its tree as ParsedText nodes, text kept escaped.
package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.util.Set;

public class ParserConfig {
    public final ParseContext parseContext = new ParseContext();

    public ParsedText parse(String html) {
        Document document = Jsoup.parse(html);
        document.outputSettings().prettyPrint(false);
        return convert(document.child(0), parseContext.prunedTagSet());
    }

    private static ParsedText convert(Element element, Set<String> pruned) {
        ParsedText node = new ParsedText(element.tagName().toLowerCase());
        for (Attribute attribute : element.attributes()) {
            node.attributes.put(attribute.getKey().toLowerCase(), attribute.getValue());
        }
        for (Node child : element.childNodes()) {
            String text = child instanceof TextNode ? child.outerHtml()
                    : child instanceof DataNode ? ((DataNode) child).getWholeData() : null;
            if (text != null) {
                node.children.add(new StringAccumulator(text.toCharArray(), text.length()));
            } else if (child instanceof Element && !pruned.contains(((Element) child).tagName().toLowerCase())) {
                node.children.add(convert((Element) child, pruned));
            }
        }
        return node;
    }
}
