/*
 * An abstract sink that receives values one at a time through a suspending emit.
 */
package unnamed

abstract class ValueEmitter<in T> {

    abstract suspend fun emit(value: T)
}
