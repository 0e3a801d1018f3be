/*
 * Passes name to the rw3 base class, keeps value privately and implements dg3.
 */
package unnamed

class ValueHolder2(name: Name2, private val value: Any) : rw3(name), dg3 {
}
