/*
 * Lets each item report an integer type by asking the given TypeFactory for it.
 */
package unnamed

interface AdapterItem {
    fun type(factory: TypeFactory): Int
}
