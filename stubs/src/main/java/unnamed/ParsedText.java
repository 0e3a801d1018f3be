// Stand-in for the HTML parser's tag node (htmlspanner is served by no registry here): a tag's name, attributes and children (tags and text).
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParsedText {
    public final String name;
    public final Map<String, String> attributes = new HashMap<>();
    /** ParsedText and StringAccumulator children, in document order; values is the same list. */
    public final List<Object> children = new ArrayList<>();
    public final List<Object> values = children;

    public ParsedText(String name) {
        this.name = name;
    }
}
