package unnamed

private object ChildrenProvider : yv3<e83> {
    /**
     * Result is node.f().l() directly, with no filtering applied here.
     */
    override fun a(node: e83): Iterable<e83> {
        val original = node.f()
        return original.l()
    }

}
