/*
 * A function object that answers whether its argument is null; the companion holds one shared
 * instance.
 */
package unnamed

class IsNullPredicate : (Any?) -> Boolean {

    companion object {

        val instance = IsNullPredicate()

    }

    override fun invoke(t: Any?): Boolean {
        return t == null
    }

}
