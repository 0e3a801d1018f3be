/*
 * Lists three modes for initializing a lazy value: synchronized, publication and none.
 */
package unnamed

public enum class LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
