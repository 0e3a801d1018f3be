/*
 * Predicate matching classes whose simpleName is empty, such as anonymous classes.
 */
package unnamed

object EmptySimpleNameFilter : (Class<*>) -> Boolean {
    override fun invoke(clazz: Class<*>): Boolean {
        return clazz.simpleName.isEmpty()
    }
}
