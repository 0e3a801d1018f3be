// Stand-in for htmlspanner's style sheet parser (htmlspanner is served by no registry here): splits a style sheet into its rules.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PartParser {
    public static List<ParsedPart> parse(String css) {
        List<ParsedPart> parts = new ArrayList<>();
        String text = css.replaceAll("(?s)/\\*.*?\\*/", "");
        for (String rule : text.split("}")) {
            int brace = rule.indexOf('{');
            if (brace > 0) parts.add(new ParsedPart(rule.substring(0, brace).trim(), rule.substring(brace + 1).trim()));
        }
        return parts;
    }
}
