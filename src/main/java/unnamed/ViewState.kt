/*
 * Lists three view states: enabled, disabled and gone.
 */
package unnamed

enum class ViewState {
    ENABLE, DISABLE, GONE
}
