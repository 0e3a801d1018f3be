// Stand-in for the parser's text-token type (htmlspanner is served by no registry here): a node that collects text.
package unnamed;

public interface TextSink {
}
