/*
 * Saves a team's departments and users into the SQLCipher database. saveTeam gathers users from
 * the team and, through collectDepartmentUsers, from every level of its department tree, and
 * stamps each one with the team index. It inserts and caches the departments from
 * flattenDepartments before any user work. Users flagged deleted are updated in groups of up to
 * 1000, primary-profile statements run for primary users, and the other users are bulk-inserted
 * through prepared inserters in chunks of 100. Department failures are printed and swallowed,
 * while user insert failures are printed and rethrown.
 */
package unnamed

import android.content.ContentValues
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase

class TeamInfoWriter {

    /**
     * Rejects a negative team index before anything is written, since the index is copied into
     * every user's teamId and every department's teamIndex.
     */
    fun saveTeam(estDatabase: EstDatabase, db: SQLiteDatabase, team: TeamInfo) {
        if (team.index < 0) {
            throw IllegalArgumentException("teamIndex is negative value")
        }
        // 사용자 정보
        val users = mutableListOf<UserInfo>()
        // Top-level users get createdAt 0, which later serves as the department fallback at insert
        // time; department users get their department's index in collectDepartmentUsers instead.
        team.users?.let {
            users.addAll(it)
            users.forEach { it.createdAt = 0 }
        }
        team.departments?.let {
            users.addAll(collectDepartmentUsers(it))
        }
        users.forEach {
            it.teamId = team.index
        }

        // 부서 정보
        val departments = mutableListOf<DepartmentInfo>()
        team.departments?.let {
            departments.addAll(flattenDepartments(it))
            departments.forEach { it.teamIndex = team.index }
        }
        // Departments are inserted and cached one at a time, so an exception stops the remaining
        // departments but is only printed, and user saving still goes ahead.
        if (departments.isNotEmpty()) {
            try {
                departments.forEach {
                    db.insert("DepartmentInfo", null, ContentValues().apply { put("team_index", it.teamIndex); put("idx", it.index); put("name", it.name); put("parent", it.parentIndex) })
                    DepartmentCache.put(it.index, it)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 사용자 정보 DB 저장
        EstDatabase.userCache().clear()

        if (users.isNotEmpty()) {
            val needInsert = mutableListOf<UserInfo>()
            val needUpdate = mutableListOf<UserInfo>()
            // Deleted users are only updated here and never inserted; all other users go through
            // the bulk insert below.
            users.forEach {
                if (it.deleted) {
                    needUpdate.add(it)
                } else {
                    needInsert.add(it)
                }
            }

            needUpdate.chunked(1000).forEach {
                estDatabase.updateUsers(it)
            }

            // 복수 건 저장
            val allQueries = UserInfoMapper2.buildPrimaryProfileQueries(users)

            try {
                try {
                    // allQueries is read at the same position as users, and only the entries for
                    // primary users are executed.
                    users.forEachIndexed { i, user ->
                        if (user.primary) {
                            estDatabase.db.execSQL(allQueries[i])
                        }
                    }
                    // Full chunks use the 100-row inserter and the last partial chunk uses one
                    // sized to the remainder: for 250 users the chunks are 100, 100 and 50, so
                    // lastInsertSize is 50. When the count is a multiple of 100 the remainder is 0
                    // and the smaller inserter is never picked.
                    val lastInsertSize = needInsert.size % 100

                    val batchInserter = SqlCipherInserter(estDatabase.db, "UserInfo", 100)
                    val singleInserter = SqlCipherInserter(estDatabase.db, "UserInfo", lastInsertSize)

                    try {
                    needInsert.chunked(100).forEach {
                        val inserter = when (it.size) {
                            100 -> batchInserter
                            else -> singleInserter
                        }
                        // Values are bound by position in the fixed order below, and null strings
                        // are bound as empty strings.
                        inserter.prepare(listOf())
                        it.forEach { user ->
                            inserter.apply {
                                bindLong(user.index)
                                bindString(user.email ?: "")
                                bindString(user.name ?: "")
                                bindString(user.birthday ?: "")
                                bindString(user.profileImage ?: "")
                                bindString(user.message ?: "")
                                bindString(user.status ?: "")
                                bindString(user.mobile ?: "")
                                // A digits-only copy of each number is bound right after the raw
                                // value, so "010-1234" also yields "0101234".
                                val discardMobile = user.mobile?.filter { it.isDigit() } ?: ""
                                bindString(discardMobile)
                                bindString(user.phone ?: "")
                                val discardPhone = user.phone?.filter { it.isDigit() } ?: ""
                                bindString(discardPhone)
                                bindString(user.position ?: "")
                                bindString(user.jobTitle ?: "")
                                bindLong(user.teamId)
                                // Uses the nested department's index when present, otherwise
                                // createdAt, which holds the owning department's index for
                                // department users or 0 for top-level users.
                                bindLong(user.department?.index ?: user.createdAt)
                                bindString(user.pcStatus ?: "")
                                bindString(user.mobileStatus ?: "")
                                // Stores 1 when the user is not active; the primary flag at the
                                // end uses the same inverted form.
                                bindInt(if (!user.active) 1 else 0)
                                bindString(user.userStatus ?: "")
                                bindString(user.memo ?: "")
                                bindString(if (!user.extras?.toJson().isNullOrEmpty()) user.extras.toJson() else "")
                                bindString(user.account ?: "")
                                bindLong(user.organizationIndex)
                                bindInt(if (!user.primary) 1 else 0)
                            }
                        }
                        inserter.execute()
                    }
                    } finally {
                    // Both inserters are cleared even when an insert throws, before the error is
                    // printed and rethrown.
                    batchInserter.clear()
                    singleInserter.clear()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
            } catch (e: Throwable) {
                // any other error is passed on to the caller
                throw e
            }
        }
    }

    /**
     * Walks the tree depth-first, appending each department's users before its sub-departments'
     * users, and sets each user's createdAt to the owning department's index; null user lists and
     * null or empty subDepartments are skipped.
     */
    fun collectDepartmentUsers(departments: List<DepartmentInfo>): MutableList<UserInfo> {
        val users = mutableListOf<UserInfo>()
        departments.forEach { department ->
            if (department.users != null) {
                department.users?.forEach { it.createdAt = department.index }
                users.addAll(department.users!!)
            }
            if (department.subDepartments != null && department.subDepartments!!.isNotEmpty()) {
                users.addAll(collectDepartmentUsers(department.subDepartments!!))
            }
        }
        return users
    }

     /**
      * Returns the given level first, then each sub-tree flattened in turn: for A with child B, B
      * with child C, and sibling D, the result is A, D, B, C.
      */
     fun flattenDepartments(departments: List<DepartmentInfo>): MutableList<DepartmentInfo> {
        val allDepartments = mutableListOf<DepartmentInfo>()
        allDepartments.addAll(departments)
        departments.forEach {
            if (it.subDepartments != null && it.subDepartments!!.isNotEmpty()) {
                allDepartments.addAll(flattenDepartments(it.subDepartments!!))
            }
        }
        return allDepartments
    }
}
