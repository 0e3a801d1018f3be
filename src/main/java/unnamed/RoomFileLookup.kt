/*
 * Reads the name-table entry at the given index. Local entries are created from the scope's
 * components, and others are looked up in the fallback.
 */
package unnamed

class RoomFileLookup(private val roomFileContext: RoomFileContext) : Function1<Int, Any?> {

    override fun invoke(sender: Int): Any? {

        val proto = ResourceUtils.entryAt(roomFileContext.scope.nameTable, sender)

        return if( proto.isLocal) {
            roomFileContext.scope.components.create(proto)
        } else {
            ResourceUtils.findEntry(roomFileContext.scope.components.fallback, proto)
        }
    }
}
