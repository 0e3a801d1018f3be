/*
 * A Node subtype that declares no members of its own.
 */
package unnamed

interface LiteralNode: Node
