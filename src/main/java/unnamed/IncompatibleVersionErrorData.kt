package unnamed

/**
 * Both versions share one type T. The out variance lets data for a subtype stand in for a
 * supertype.
 */
data class IncompatibleVersionErrorData<out T : VersionNumber> (
        val actualVersion: T,
        val expectedVersion: T,
        val filePath: String,
        val classId: ClassId
)
