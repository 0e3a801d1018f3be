/*
 * Display fields of one list row, where only id is required.
 */
package unnamed

data class ListItemViewModel(
        val id: Long,
        val profileImage: String?,
        val positon: String?,
        val name: String?,
        val teamName: String?,
        val departmentName: String?,
        val created: Long?)
