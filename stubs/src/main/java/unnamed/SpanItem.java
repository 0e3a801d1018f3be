// Stand-in for htmlspanner's compiled CSS rule (htmlspanner is served by no registry here): tells whether a tag matches one of its selectors (tag, .class, #id, tag.class, *).
package unnamed;

import java.util.Arrays;
import java.util.List;

public class SpanItem {
    public final List<String> selectors;
    public final String declarations;
    public final SpanHandler.Flags flags;

    public SpanItem(List<String> selectors, String declarations, SpanHandler.Flags flags) {
        this.selectors = selectors;
        this.declarations = declarations;
        this.flags = flags;
    }

    /** Only the last simple selector of each is checked; none match while styling is off. */
    public boolean matches(ParsedText node) {
        if (!flags.enabled) return false;
        for (String selector : selectors) {
            String[] steps = selector.trim().split("\\s+|>");
            String last = steps[steps.length - 1];
            String[] idParts = last.split("#", 2);
            String[] classParts = idParts[0].split("\\.");
            String tag = classParts[0];
            if (!tag.isEmpty() && !tag.equals("*") && !tag.equalsIgnoreCase(node.name)) continue;
            if (idParts.length > 1 && !idParts[1].equals(node.attributes.get("id"))) continue;
            List<String> classes = Arrays.asList(String.valueOf(node.attributes.get("class")).split("\\s+"));
            if (classes.containsAll(Arrays.asList(classParts).subList(1, classParts.length))) return true;
        }
        return false;
    }
}
