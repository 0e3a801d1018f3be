/*
 * Two constant kinds, INBOX and SENT, with no extra state.
 */
package unnamed

enum class BoxType {
    INBOX,
    SENT
}
