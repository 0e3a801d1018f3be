// Stand-in for htmlspanner's rule compiling (htmlspanner is served by no registry here): turns a parsed CSS rule into a SpanItem.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SequenceFunctions {
    public static SpanItem toSpanItem(ParsedPart part, SpanHandler.Flags flags) {
        List<String> selectors = new ArrayList<>();
        for (String selector : part.selectors.split(",")) {
            if (!selector.trim().isEmpty()) selectors.add(selector.trim());
        }
        return new SpanItem(selectors, part.declarations, flags);
    }
}
