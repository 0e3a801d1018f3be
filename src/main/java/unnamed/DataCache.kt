package unnamed

/**
 * The in-memory copies of stored data: departments and files.
 */
class DataCache private constructor() {

    fun clear() {
        DepartmentCache.departments.clear()
        FileInfoCache.files.clear()
    }

    companion object {
        private val instance = DataCache()

        @JvmStatic
        fun getInstance(): DataCache = instance
    }
}
