/*
 * Declaration node that also exposes a DeclarationSource.
 */
package unnamed

interface SourceProvider: DeclarationNode {
    val source: DeclarationSource
}
