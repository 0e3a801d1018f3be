/*
 * Wraps a DelegateType in DelegatingType and always reports itself retained.
 */
package unnamed

internal class DelegatingWrapper(delegate: DelegateType) : DelegatingType(delegate) {
    override fun isRetained(): Boolean {
        return true
    }
}
