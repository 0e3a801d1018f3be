package unnamed

/**
 * Reads projection.type only when invoked, so later changes to the type are seen.
 */
class CapturedTypeProvider(@JvmField val projection: TypeProjection) : Function0<AbstractDescriptorKey> {
    override fun invoke(): AbstractDescriptorKey {
        return projection.type
    }
}
