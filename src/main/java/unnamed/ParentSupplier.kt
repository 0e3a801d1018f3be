package unnamed

class ParentSupplier(val owner: ParentSource) : n23(0), h13 {
    /**
     * Looks the parent up on every call rather than capturing it once.
     */
    override fun d(): Any? {
        return owner.outer.getHolder().getParent()
    }
}
