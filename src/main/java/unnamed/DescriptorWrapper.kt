/*
 * Wraps names longer than one character as L…; so "Foo" becomes "LFoo;", while "I" or "" stay as
 * they are.
 */
package unnamed

object DescriptorWrapper : Function1<String, String> {
    override fun invoke(p1: String): String {
        return if (p1.length > 1) "L$p1;" else p1
    }
}
