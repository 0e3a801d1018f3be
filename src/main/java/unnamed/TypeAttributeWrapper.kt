/*
 * A TypeSpec that also returns its DelegateType from getType.
 */
package unnamed

public class TypeAttributeWrapper(@JvmField public val type: DelegateType, index: Int, flag: Boolean) : TypeSpec(type, index, flag) {
    override fun getType(): AbstractDescriptorKey = type
}
