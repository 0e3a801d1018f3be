// Stand-in for the parser's text-node type (htmlspanner is served by no registry here): a node whose text can be read.
package unnamed;

public interface TextSource {
}
