package unnamed

interface FlexibleTypeMapper {
    fun mapFlexibleType(
        proto: uj3, flexibleId: String, lowerBound: nt3, upperBound: nt3
    ): ht3

    /**
     * For places where flexible types must never occur; every call throws
     * IllegalArgumentException.
     */
    object ThrowingMapper : FlexibleTypeMapper {
        override fun mapFlexibleType(
            proto: uj3, flexibleId: String, lowerBound: nt3, upperBound: nt3
        ): ht3 {
            throw IllegalArgumentException("This method should not be used.");
        }
    }
}
