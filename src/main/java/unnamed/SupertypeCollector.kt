/*
 * Yields a node's neighbors: the supertypes whose classifier's original is an ArgumentNode, each
 * converted through typeMapper, with nulls dropped.
 */
package unnamed

class SupertypeCollector<N>(private val typeMapper: TypeMapper) : NodeSupplier<N> {

    override fun neighbors(node: N): Iterable<BaseTypeNode> {
        node as ArgumentNode

        return node.typeConstructor.supertypes.mapNotNull { type ->
            val classifier = type.typeConstructor.classifier
            classifier?.original as? ArgumentNode }.mapNotNull { typeMapper.map(it) }
    }
}
