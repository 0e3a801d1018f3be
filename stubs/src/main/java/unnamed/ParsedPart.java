// Stand-in for htmlspanner's parsed CSS rule (htmlspanner is served by no registry here): the selector text and the declarations of one rule.
package unnamed;

public class ParsedPart {
    public final String selectors;
    public final String declarations;

    public ParsedPart(String selectors, String declarations) {
        this.selectors = selectors;
        this.declarations = declarations;
    }
}
