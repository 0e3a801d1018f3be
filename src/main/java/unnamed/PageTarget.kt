/*
 * Two page destinations, Homepage and FindPassword, with ordinals 0 and 1.
 */
package unnamed

enum class PageTarget {
    Homepage,
    FindPassword
}
