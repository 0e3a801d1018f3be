/*
 * Wraps a list of protobuf version requirements; its companion factory returns one shared instance
 * for every empty table.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class RequirementTable(
        val requirements: List<ProtoBuf.VersionRequirement>) {

    companion object Factory {
        private val EMPTY = RequirementTable(emptyList())

        fun empty(): RequirementTable {
            return EMPTY
        }

        fun fromTable(table: ProtoBuf.VersionRequirementTable): RequirementTable {
            // A table with zero requirements reuses EMPTY instead of creating a new wrapper.
            return if (table.requirementList.size == 0) EMPTY else RequirementTable(table.requirementList)
        }
    }
}
