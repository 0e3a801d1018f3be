/*
 * Defines three named constants and no members beyond the enum defaults.
 */
package unnamed

enum class SuspendState {

    COROUTINE_SUSPENDED, UNDECIDED, RESUMED;
}
