package unnamed

/**
 * a can be called with positional arguments or with a map keyed by entries of parameters.
 */
interface q33<out R> : p33 {
    val name: String
    val parameters: List<z33>

    fun c(): e43

    fun a(vararg args: Any?): R

    fun a(args: Map<z33, Any?>): R
}
