package unnamed

import android.content.ContentValues
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.ParentInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.BuildConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's teams: the list from the server and each team's tree (departments and members),
 * which is stored in the database.
 */
class TeamRepository(@JvmField val client: ApiClient, @JvmField val db: EstDatabase) {

    /**
     * The teams as the server lists them now (v1/teams); none gives an empty list. Their names and
     * states are stored, so loadTeams shows them next time.
     */
    fun getTeams(): Single<ArrayList<TeamInfo>> =
        client.authApi.getTeams().map { ArrayList(it) }.toSingle(ArrayList())
            .doOnSuccess { saveTeams(it) }

    /** The teams stored on this device (from the profile and the last getTeams). */
    fun loadTeams(): Single<List<TeamInfo>> = Single.fromCallable {
        db.open()
        ArrayList(db.teams)
    }

    /** The team as stored on this device (from the profile and the last getTeams). */
    fun getTeam(teamIndex: Long): Single<TeamInfo> = Single.fromCallable {
        db.open()
        db.getTeam(teamIndex)
    }

    /** Loads the whole tree of the team and stores it in place of the old one. */
    fun getTeamTree(teamIndex: Long): Single<TeamInfo> = client.authApi.getTeam(teamIndex, true, true)
        .doOnSuccess { team ->
            db.open()
            synchronized(EstDatabase::class.java) {
                deleteRows(teamIndex, false)
                TeamInfoWriter().saveTeam(db, db.db, team)
            }
        }

    /** Forgets a team the user no longer belongs to. */
    fun deleteTeam(teamIndex: Long): Completable = Completable.fromAction {
        db.open()
        deleteRows(teamIndex, true)
    }

    /** The users of each team that sit at the team's top, outside any department. */
    fun getTeamUsers(teams: List<TeamInfo>): Single<List<UserInfo>> = Single.fromCallable {
        db.open()
        teams.flatMap { loadUsers(it.index, 0L) }
    }

    /** Each team (in the given order) with its top departments and the given users of that team. */
    fun groupByTeam(teams: List<TeamInfo>, users: List<UserInfo>): Single<Map<TeamInfo, List<Any>>> =
        Single.fromCallable {
            db.open()
            val groups = LinkedHashMap<TeamInfo, List<Any>>()
            for (team in teams) {
                val departments = loadDepartments(team.index, 0L)
                val teamUsers = users.filter { it.teamId == team.index }
                groups[team] = ordered(departments, teamUsers)
            }
            groups
        }

    /** The stored sub-departments and users of the department. */
    fun getDepartmentItems(department: DepartmentInfo): Single<MutableList<Any>> =
        Single.fromCallable { storedChildren(department) }

    /**
     * The stored sub-departments and users of the department, then the same once the server's
     * answer for it (v1/team/{team}/{index}) is stored; without the server only the first comes.
     */
    fun getChildren(department: DepartmentInfo): Observable<MutableList<Any>> =
        Observable.concat(
            getDepartmentItems(department).toObservable(),
            client.getDepartment(department.teamIndex, department.index)
                .doOnSuccess { saveChildren(department, it.departments, it.users) }
                .map<MutableList<Any>>(TeamChildrenLoader(this, department))
                .toObservable()
                .onErrorResumeNext(Observable.empty())
        )

    /** The department's members fetched again: see getChildren. */
    fun getDepartmentMembers(department: DepartmentInfo): Observable<MutableList<Any>> = getChildren(department)

    /**
     * The row that leads back up: it carries the department's own index and parent, and the
     * parent's name (the team's name at the top).
     */
    fun getParent(department: DepartmentInfo): Single<ParentInfo> = Single.fromCallable {
        db.open()
        val parent = if (department.parentIndex == 0L) null else findDepartment(department.teamIndex, department.parentIndex)
        ParentInfo().apply {
            index = department.index
            teamIndex = department.teamIndex
            parentIndex = department.parentIndex
            name = parent?.name ?: db.getTeamName(department.teamIndex) ?: ""
            parentName = name
        }
    }

    fun getParentInfo(department: DepartmentInfo): Single<ParentInfo> = getParent(department)

    /** "Team > Department > Sub-department" down to the given department. */
    fun getPath(department: DepartmentInfo): Single<String> = Single.fromCallable {
        db.open()
        val names = ArrayList<String>()
        var current: DepartmentInfo? = findDepartment(department.teamIndex, department.index) ?: department
        var depth = 0
        while (current != null && current.index != 0L && depth++ < 64) {
            names.add(0, current.name ?: "")
            current = if (current.parentIndex == 0L) null else findDepartment(department.teamIndex, current.parentIndex)
        }
        names.add(0, db.getTeamName(department.teamIndex) ?: "")
        names.joinToString(" > ")
    }

    fun getCurrentPath(department: DepartmentInfo): Single<String> = getPath(department)

    /** The stored departments of the team directly under the parent (0 for the team's top). */
    fun loadDepartments(teamIndex: Long, parent: Long): List<DepartmentInfo> {
        val departments = ArrayList<DepartmentInfo>()
        db.db.query(false, "DepartmentInfo", null, "team_index = ? AND parent = ?",
            arrayOf(teamIndex.toString(), parent.toString()), null, null, "name COLLATE NOCASE", null).use { c ->
            while (c.moveToNext()) departments.add(DepartmentInfo(c))
        }
        return departments
    }

    /** The stored users (primary profiles) of the team directly under the parent. */
    fun loadUsers(teamIndex: Long, parent: Long): List<UserInfo> =
        db.db.query(false, "UserInfo", null, "team_index = ? AND parent = ? AND primary_profile = 0",
            arrayOf(teamIndex.toString(), parent.toString()), null, null, "name COLLATE NOCASE", null).use { c ->
            db.usersFromCursor(c)
        }

    private fun findDepartment(teamIndex: Long, index: Long): DepartmentInfo? =
        db.db.query(false, "DepartmentInfo", null, "team_index = ? AND idx = ?",
            arrayOf(teamIndex.toString(), index.toString()), null, null, null, null).use { c ->
            if (c.moveToFirst()) DepartmentInfo(c) else null
        }

    private fun storedChildren(department: DepartmentInfo): MutableList<Any> {
        db.open()
        return ordered(loadDepartments(department.teamIndex, department.index),
            loadUsers(department.teamIndex, department.index))
    }

    /** Departments first unless the build puts users first (as TeamChildrenLoader does). */
    private fun ordered(departments: List<DepartmentInfo>, users: List<UserInfo>): MutableList<Any> {
        val items = ArrayList<Any>()
        if (!BuildConfig.DEPARTMENTS_FIRST) {
            items.addAll(departments); items.addAll(users)
        } else {
            items.addAll(users); items.addAll(departments)
        }
        return items
    }

    private fun saveTeams(teams: List<TeamInfo>) {
        db.open()
        for (team in teams) {
            val values = ContentValues()
            values.put("name", team.name)
            values.put("status", team.status)
            if (db.db.update("TeamInfo", values, "idx = ?", arrayOf(team.index.toString())) == 0) {
                values.put("idx", team.index)
                db.db.insert("TeamInfo", null, values)
            }
        }
    }

    /** Stores the direct children the server gave for the department in place of the old rows. */
    private fun saveChildren(department: DepartmentInfo, departments: List<DepartmentInfo>?, users: List<UserInfo>?) {
        db.open()
        synchronized(EstDatabase::class.java) {
            val args = arrayOf(department.teamIndex.toString(), department.index.toString())
            if (departments != null) {
                db.db.delete("DepartmentInfo", "team_index = ? AND parent = ?", args)
                for (child in departments) {
                    val values = ContentValues()
                    values.put("team_index", department.teamIndex)
                    values.put("idx", child.index)
                    values.put("name", child.name)
                    values.put("parent", department.index)
                    db.db.insertWithOnConflict("DepartmentInfo", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                }
            }
            if (users != null) {
                db.db.delete("UserInfo", "team_index = ? AND parent = ?", args)
                for (user in users) {
                    user.teamId = department.teamIndex
                    user.createdAt = department.index
                    user.department = null
                    db.db.insertWithOnConflict("UserInfo", null, UserInfoMapper2.toContentValues(user),
                        android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                }
                EstDatabase.userCache().clear()
            }
        }
    }

    private fun deleteRows(teamIndex: Long, withTeam: Boolean) {
        val args = arrayOf(teamIndex.toString())
        db.db.delete("UserInfo", "team_index = ?", args)
        db.db.delete("DepartmentInfo", "team_index = ?", args)
        if (withTeam) db.db.delete("TeamInfo", "idx = ?", args)
    }
}
