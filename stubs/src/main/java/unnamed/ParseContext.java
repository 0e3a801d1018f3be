// Stand-in for the HTML parser's settings (htmlspanner is served by no registry here): which tags to drop and how entities are read.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ParseContext {
    public boolean advancedEscape;
    public boolean recognizeUnicode;
    /** Comma-separated names of tags dropped with their content. */
    public String prunedTags = "";

    public void setAdvancedEscape(boolean advancedEscape) {
        this.advancedEscape = advancedEscape;
    }

    public Set<String> prunedTagSet() {
        Set<String> set = new HashSet<>();
        for (String tag : prunedTags.split(",")) {
            if (!tag.trim().isEmpty()) set.add(tag.trim().toLowerCase());
        }
        return set;
    }
}
