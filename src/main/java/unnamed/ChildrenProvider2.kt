package unnamed

internal class ChildrenProvider2<N>(private val useParent: Boolean): NeighborProvider<N> {

    override fun getNeighbors(current: N): Iterable<MemberDescriptor?> {
        var e = current as MemberDescriptor?
        if (useParent) e = e?.parent()
        return e?.children() ?: emptyList()
    }
}
