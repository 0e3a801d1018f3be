/*
 * Names four send states: in progress, succeeded, failed and complete.
 */
package unnamed

enum class SendState {
    Sending,
    SendOk,
    SendFailed,
    Complete
}
