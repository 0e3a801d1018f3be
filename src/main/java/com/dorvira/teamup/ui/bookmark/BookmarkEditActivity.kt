package com.dorvira.teamup.ui.bookmark

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.ParentInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import unnamed.AlertDialogBuilder
import unnamed.ApiClient
import unnamed.BookmarkDialogClickListener
import unnamed.BookmarkEditClickListener
import unnamed.BookmarkEditFinisher
import unnamed.BookmarkEditRunnable
import unnamed.BookmarkNode
import unnamed.DynamicListAdapter
import unnamed.ErrorToastConsumer
import unnamed.EstDatabase
import unnamed.GetUserBookmarks
import unnamed.GroupRenameClickListener
import unnamed.OrganizationFragment
import unnamed.OrganizationListAdapter
import unnamed.TeamUPActivity
import unnamed.UserBookmarkCache
import unnamed.UserInfoRepository

/**
 * Edits the user's bookmark folders (paths such as "/a/b/", the root is "/"): open folders,
 * check users and folders to delete or move them, drag them into another order, add and rename
 * folders (a long press on a folder), empty everything. The
 * whole tree is written to the server (v3/user/bookmark) by the save button, which ends the screen.
 */
class BookmarkEditActivity : TeamUPActivity(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** The folder shown. */
    @JvmField var currentPath = "/"

    /** The folder BookmarkDialogClickListener's type 0 renames in; nothing reaches that type. */
    @JvmField var targetGroup = "/"

    @JvmField var dialog: Dialog? = null
    private var dialogBuilder: AlertDialogBuilder? = null

    val ktEditHelper = UserBookmarkCache()
    lateinit var mAdapter: OrganizationListAdapter
    private lateinit var pathView: TextView
    private lateinit var list: EditDynamicListView
    private val disposables = CompositeDisposable()

    /** The checked rows, users and folders, in list order. */
    val checkedItems: List<Any>
        get() = mAdapter.checkedPositions.sorted().mapNotNull { mAdapter.items.getOrNull(it) }

    /** Every folder, the root first. */
    val bookmarks: List<BookmarkNode>
        get() = ktEditHelper.cachedMap.values.toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark_edit)
        pathView = findViewById(R.id.bookmark_edit_path)
        mAdapter = OrganizationListAdapter(this)
        mAdapter.bookmarkMode = true
        mAdapter.showDepartmentActions = false
        list = findViewById(R.id.bookmark_edit_list)
        list.adapter = DynamicListAdapter(mAdapter)
        list.setHandleViewId(R.id.bookmark_item_drag)
        list.setSectionMap(ktEditHelper.cachedMap)
        list.onItemClickListener = this
        list.onItemLongClickListener = this

        findViewById<View>(R.id.bookmark_edit_delete).setOnClickListener(BookmarkEditClickListener(this))
        findViewById<View>(R.id.bookmark_edit_move).setOnClickListener { startMove() }
        findViewById<View>(R.id.bookmark_edit_add).setOnClickListener { showNameDialog(null) }
        findViewById<View>(R.id.bookmark_edit_delete_all).setOnClickListener {
            AlertDialogBuilder(this).apply {
                setMessage(R.string.bookmark_edit_delete_all_confirm)
                setNeutralOnClickListener(R.string.dialog_cancel, null)
                addMenuItem(R.string.dialog_confirm, View.OnClickListener { BookmarkEditRunnable(this@BookmarkEditActivity).run() })
                show()
            }
        }
        findViewById<View>(R.id.bookmark_edit_save).setOnClickListener { save() }

        val database = EstDatabase.getDatabase()
        val getUserBookmarks = GetUserBookmarks(ApiClient.getInstance(), UserInfoRepository(this, ApiClient.getInstance(), database))
        disposables.add(
            ktEditHelper.initBookmarkCache(getUserBookmarks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshPath("/") }, ErrorToastConsumer<Throwable>(this))
        )
    }

    override fun onDestroy() {
        disposables.clear()
        if (map === ktEditHelper.cachedMap) map = null
        super.onDestroy()
    }

    /** Shows the folder: the way up first, then its folders, then its users. */
    fun refreshPath(path: String) {
        val node = ktEditHelper.cachedMap[path] ?: ktEditHelper.cachedMap["/"] ?: return
        currentPath = node.path
        pathView.text = (getString(R.string.favorite) + currentPath.substring(0, currentPath.length - 1)).replace("/", " > ")
        val items = ArrayList<Any>()
        if (currentPath != "/") {
            val parentPath = parentOf(currentPath)
            items.add(ParentInfo().apply {
                this.path = parentPath
                name = if (parentPath == "/") getString(R.string.favorite) else getDepartmentName(parentPath)
            })
        }
        for (child in node.children.values) {
            items.add(DepartmentInfo(-1, getDepartmentName(child.path), -1, child.path))
        }
        items.addAll(node.users)
        mAdapter.items = items
        mAdapter.checkedPositions.clear()
        list.setItems(items)
        list.setCurrentPath(currentPath)
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.getItemAtPosition(position)
        if (item is DepartmentInfo) refreshPath(item.path)
    }

    /** A long press on a folder renames it (GroupRenameClickListener). */
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        val item = parent?.getItemAtPosition(position)
        if (item is DepartmentInfo && item !is ParentInfo) {
            showNameDialog(item)
            return true
        }
        return false
    }

    /** Asks for a folder name: a new folder here (null) or the new name of the listed folder. */
    private fun showNameDialog(department: DepartmentInfo?) {
        val builder = AlertDialogBuilder(this)
        builder.message = getString(R.string.add_bookmark_dialog_content)
        builder.cancelable = false
        if (department != null) builder.editText.setText(getDepartmentName(department.path))
        builder.setPosOnClickListener(R.string.dialog_confirm, if (department != null) {
            GroupRenameClickListener(this, department)
        } else {
            View.OnClickListener { addGroup(readGroupName(this, it.tag)) }
        })
        builder.setNeutralOnClickListener(R.string.dialog_cancel, BookmarkDialogClickListener(1, this))
        dialogBuilder = builder
        builder.create()
        dialog = builder.dialog
    }

    private fun addGroup(name: String) {
        when {
            name.isEmpty() -> AlertDialogBuilder(this).apply { setMessage(R.string.toast_empty_group_name); show() }
            !isNameAvailable(this, currentPath, name) -> AlertDialogBuilder(this).apply { setMessage(R.string.toast_duplicated_group_name); show() }
            !isValidGroupName(name) -> AlertDialogBuilder(this).apply { setMessage(R.string.toast_invalid_bookmark_name); show() }
            else -> {
                val path = "$currentPath$name/"
                val parent = ktEditHelper.cachedMap[currentPath] ?: return
                val node = BookmarkNode(path, parent.id)
                parent.children[path] = node
                ktEditHelper.cachedMap[path] = node
                refreshPath(currentPath)
            }
        }
    }

    /** Names may not hold \ / | " < or >, which would break the paths. */
    fun isValidBookmarkName(name: String): Boolean = !Regex("[\\\\/|\"<>]").containsMatchIn(name)

    fun isValidGroupName(name: String): Boolean = isValidBookmarkName(name)

    /** "/a/b/" gives "b". */
    fun getDepartmentName(path: String): String =
        path.substring(path.lastIndexOf("/", path.length - 2) + 1, path.length - 1)

    /**
     * BookmarkDialogClickListener's type 0 calls this; no view of the editor opens that dialog (a
     * listed folder is renamed through GroupRenameClickListener), so there is nothing to rename.
     */
    fun renameGroup(parentPath: String, newName: String) = Unit

    /** The folders under the node (already moved to newPath) follow it from oldPath. */
    fun updatePathCache(node: BookmarkNode, oldPath: String, newPath: String) {
        val children = LinkedHashMap(node.children)
        node.children.clear()
        for (child in children.values) {
            val childOld = child.path
            val childNew = if (childOld.startsWith(oldPath)) newPath + childOld.substring(oldPath.length) else childOld
            child.setPath(childNew)
            updatePathCache(child, childOld, childNew)
            node.children[childNew] = child
        }
    }

    /** Drops the folder and everything under it. */
    fun removeDepartment(department: DepartmentInfo) {
        val path = department.path
        if (path == "/" || path.isEmpty()) return
        ktEditHelper.cachedMap[parentOf(path)]?.children?.remove(path)
        ktEditHelper.cachedMap.keys.filter { it.startsWith(path) }.forEach { ktEditHelper.cachedMap.remove(it) }
    }

    fun onItemsRemoved() {
        refreshPath(currentPath)
    }

    /** Empties the bookmarks: every user is taken out and only the root folder stays. */
    fun moveAllBookmarkToRecycleBin(nodes: List<BookmarkNode>) {
        for (node in nodes) {
            node.users.clear()
            if (node.path != "/") removeDepartment(DepartmentInfo(-1, node.name, -1, node.path))
        }
        ktEditHelper.cachedMap["/"]?.children?.clear()
        refreshPath("/")
    }

    private fun startMove() {
        val checked = checkedItems
        if (checked.isEmpty()) return
        map = ktEditHelper.cachedMap
        // A folder can't go into itself, and the users can't go where they already are.
        val exclude = ArrayList<String>()
        exclude.add(currentPath)
        checked.filterIsInstance<DepartmentInfo>().forEach { exclude.add(it.path) }
        movingItems = checked
        BookmarkPathFinderActivity.startMoveBookmark(this, currentPath, exclude)
    }

    private var movingItems: List<Any> = emptyList()

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != BookmarkPathFinderActivity.moveBookmarkType || resultCode != Activity.RESULT_OK) return
        val target = data?.getStringExtra("location") ?: return
        val targetNode = ktEditHelper.cachedMap[target] ?: return
        val from = ktEditHelper.cachedMap[currentPath] ?: return
        for (item in movingItems) {
            when (item) {
                is UserInfo -> {
                    from.users.remove(item)
                    if (targetNode.users.none { it.teamId == item.teamId && it.index == item.index }) targetNode.users.add(item)
                }
                is DepartmentInfo -> {
                    val node = ktEditHelper.cachedMap[item.path] ?: continue
                    if (target.startsWith(item.path)) continue
                    val oldPath = item.path
                    val newPath = target + getDepartmentName(oldPath) + "/"
                    if (ktEditHelper.cachedMap.containsKey(newPath)) continue
                    from.children.remove(oldPath)
                    node.setPath(newPath)
                    updatePathCache(node, oldPath, newPath)
                    val rekeyed = LinkedHashMap<String, BookmarkNode>()
                    for ((key, value) in ktEditHelper.cachedMap) {
                        rekeyed[if (key.startsWith(oldPath)) newPath + key.substring(oldPath.length) else key] = value
                    }
                    ktEditHelper.cachedMap.clear()
                    ktEditHelper.cachedMap.putAll(rekeyed)
                    targetNode.children[newPath] = node
                }
            }
        }
        movingItems = emptyList()
        refreshPath(currentPath)
    }

    /**
     * Writes every folder with its users, as [{path, users:[{team_idx, user_idx}]}], asks the
     * colleagues tab to load them again, then ends.
     */
    private fun save() {
        val writes = JsonArray()
        for ((path, node) in ktEditHelper.cachedMap) {
            val writeNode = JsonObject()
            writeNode.addProperty("path", path)
            val users = JsonArray()
            node.users.forEach { u ->
                val user = JsonObject()
                user.addProperty("team_idx", u.teamId)
                user.addProperty("user_idx", u.index)
                users.add(user)
            }
            writeNode.add("users", users)
            writes.add(writeNode)
        }
        disposables.add(
            ApiClient.getInstance().postUserBooks(writes.toString())
                .doOnComplete { OrganizationFragment.requestUpdate = true }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkEditFinisher(this), ErrorToastConsumer<Throwable>(this))
        )
    }

    private fun parentOf(path: String): String {
        val withoutSlash = path.substring(0, path.length - 1)
        return withoutSlash.substring(0, withoutSlash.lastIndexOf("/") + 1)
    }

    companion object {
        /** The folders of the open edit screen, which the move finder shows. */
        @JvmStatic var map: LinkedHashMap<String, BookmarkNode>? = null

        /** The typed name: the tag when it is a text, else the open dialog's input, trimmed. */
        @JvmStatic
        fun readGroupName(activity: BookmarkEditActivity, tag: Any?): String =
            ((tag as? CharSequence) ?: activity.dialogBuilder?.editText?.text ?: "").toString().trim()

        @JvmStatic
        fun getInputName(activity: BookmarkEditActivity, tag: Any?): String = readGroupName(activity, tag)

        /** True when the folder path holds no folder of that name yet. */
        @JvmStatic
        fun isNameAvailable(activity: BookmarkEditActivity, path: String, name: String): Boolean =
            !activity.ktEditHelper.cachedMap.containsKey("$path$name/")
    }
}
