/*
 * A marker interface that extends TagMarker and adds no members.
 */
package unnamed

interface ThemeMarker : TagMarker
