package unnamed

class RequirementTable(
        val requirements: List<Requirement>) {

    companion object Factory {
        /**
         * Every empty table shares this single instance.
         */
        private val EMPTY = RequirementTable(emptyList())

        fun empty(): RequirementTable {
            return EMPTY
        }

        fun fromTable(table: RequirementTableDto): RequirementTable {
            // An empty DTO list returns EMPTY rather than a new table.
            return if (table.requirementList.size == 0) EMPTY else RequirementTable(table.requirementList)
        }
    }
}
