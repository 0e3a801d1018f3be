package unnamed

object bd3 : (e83) -> Boolean {
    override fun invoke(it: e83): Boolean {
        // lc3.b is called only when x63.c has already returned true.
        return x63.c(it) && lc3.b(it) != null
    }
}
