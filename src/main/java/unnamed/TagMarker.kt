/*
 * An interface with no members, and Default is its one stateless instance.
 */
package unnamed

interface TagMarker {
    object Default : TagMarker
}
