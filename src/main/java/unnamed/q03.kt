/*
 * Enum with four states: Ready, NotReady, Done and Failed.
 */
package unnamed

enum class q03 {
    Ready,

    NotReady,

    Done,

    Failed,
}
