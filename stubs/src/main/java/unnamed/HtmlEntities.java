// Stand-in for htmlspanner's entity decoding (htmlspanner is served by no registry here): hands on to jsoup.
package unnamed;

import org.jsoup.parser.Parser;

public final class HtmlEntities {
    public static String replaceEntities(String text, boolean inAttribute) {
        return Parser.unescapeEntities(text, inAttribute);
    }
}
