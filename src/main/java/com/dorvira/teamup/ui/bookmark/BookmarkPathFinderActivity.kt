/*
 * Lets the user browse a tree of bookmark folders and pick one, either as the place to move
 * bookmarks to or as the folder to add one team user to. Folders are keyed in ktHelper.cachedMap
 * by full path, such as "/" for the root or "/a/b/", and every path starts and ends with a slash.
 * The companion start functions put the mode, the starting path and the excluded paths into the
 * intent, and onCreate reads them back. Add mode fetches the tree over the network, while move
 * mode reuses BookmarkEditActivity.map. After that, load draws one folder, row clicks move
 * currentPath and call load again, and a menu item returns the chosen location through setResult.
 */
package com.dorvira.teamup.ui.bookmark

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.dorvira.teamup.custom.SingleHeaderFooterListView
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.ParentInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activitiy_bookmark_finder.*
import unnamed.AlertDialogBuilder
import unnamed.BookmarkLoadHandler
import unnamed.BookmarkNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import unnamed.DialogButtonListener
import unnamed.EstDatabase
import unnamed.GetUserBookmarks
import unnamed.MainThreadScheduler
import unnamed.ApiClient
import unnamed.SchedulerProvider
import unnamed.Schedulers2
import unnamed.Task
import unnamed.TeamUPActivity
import unnamed.UserBookmarkCache
import unnamed.UserInfoRepository
import unnamed.OrganizationListAdapter

class BookmarkPathFinderActivity : TeamUPActivity(), AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Path of the folder now on screen, in the same slash-terminated form as the keys of
     * cachedMap; load and onOptionsItemSelected both read it.
     */
    var currentPath = "/"
    private var type = MOVE_BOOKMARK_TYPE
    /**
     * Paths the user may not enter, filled from EXTRA_EXCLUDE in onCreate and checked by
     * isExclude.
     */
    private val exclude = mutableSetOf<String>()

    private lateinit var vListView: SingleHeaderFooterListView
    private lateinit var vListHeaderView: View
    private lateinit var vGroupHeader: TextView

    private lateinit var mListAdapter: OrganizationListAdapter

    private lateinit var getUserBookmarks : GetUserBookmarks
    private lateinit var mDatabase : EstDatabase

    /**
     * Holds the add-group dialog made by onClick.
     */
    var currentUsingDialog : Dialog? = null
    private val resApi = ApiClient.getInstance()
    /**
     * Owns cachedMap, the flat map from full path to BookmarkNode that load, onOptionsItemSelected
     * and addBookmarkGroup all read and change.
     */
    private val ktHelper = UserBookmarkCache()
    /**
     * Collects the load and save subscriptions so that onDestroy can drop them together.
     */
    private val compositeDisposable = CompositeDisposable()


    companion object {
        val moveBookmarkType
            get() = MOVE_BOOKMARK_TYPE

        val addBookmarkType
            get() = ADD_BOOKMARK_TYPE

        const val EXTRA_TYPE = "type"
        const val EXTRA_CURRENT = "currentFullPath"
        const val EXTRA_EXCLUDE = "exclude"

        // The context is cast to TeamUPActivity, so any other context throws. The request code is
        // the mode value, which lets the caller tell a move result from an add result.
        fun startMoveBookmark(context: Context, currentFullPath: String,
                              exclude: ArrayList<String>) {
            val intent = Intent(context, BookmarkPathFinderActivity::class.java)
            intent.putExtra(EXTRA_CURRENT, currentFullPath)
            intent.putExtra(EXTRA_EXCLUDE, exclude)
            intent.putExtra(EXTRA_TYPE, moveBookmarkType)
            (context as TeamUPActivity).startActivityForResult(intent, moveBookmarkType)
        }

        // Starts at the root with nothing excluded. team_idx and user_idx name the user that
        // onOptionsItemSelected adds to the chosen folder.
        fun startAddBookmark(context: Context, team_idx: Long, user_idx:Long) {
            val intent = Intent(context, BookmarkPathFinderActivity::class.java)
            intent.putExtra(EXTRA_CURRENT, "/")
            intent.putExtra(EXTRA_EXCLUDE, arrayListOf<String>())
            intent.putExtra(EXTRA_TYPE, addBookmarkType)
            intent.putExtra("team_idx", team_idx)
            intent.putExtra("user_idx", user_idx)
            (context as TeamUPActivity).startActivityForResult(intent, addBookmarkType)
        }

        // Drops the bookmark tree cached by the last load, so the next finder reads it anew.
        fun reset() = BookmarkNode.clearCache()

    }

    /**
     * Gives back the trimmed text of a String, or "" for null and for any other type.
     */
    fun convertUnknownTagToValidString(any: Any?): String {
        if (any == null || any !is String) return ""

        val result = any.trim()
        return if (result.isNotEmpty()) result else ""
    }

    /**
     * Returns false when the name holds a backslash, slash, pipe, double quote, < or >. For
     * example "a/b" gives false and "team" gives true.
     */
    fun checkGroupNameValidation(groupName: String): Boolean {
        val tagSymbols = "[\\\\/|\"<>]"
        val pattern = Pattern.compile(tagSymbols)
        val matcher = pattern.matcher(groupName)
        return !matcher.find()
    }

    /**
     * Takes the last segment: for "/a/b/", lastIndexOf("/", 3) is 2, so the result is substring(3,
     * 4), which is "b". For "/" the search gives -1, so the result is "".
     */
    private fun  getLastPathName(fullPath : String) : String {
        val last_parent_end_index = fullPath.lastIndexOf("/", fullPath.length - 2) + 1
        return fullPath.substring(last_parent_end_index, fullPath.length - 1)
    }

    /**
     * The header for "/a/b/" becomes the favorite label plus "/a/b", with each slash replaced by "
     * > ". The !! below throws if fullPath is not a key of cachedMap, so callers must pass a path
     * that is already cached.
     */
    fun load(fullPath: String) {
        vGroupHeader.text = (resources.getString(R.string.favorite)+fullPath.substring(0, fullPath.length-1)).replace("/", " > ")
        mListAdapter.items = ArrayList<Any>().apply {
            val curNode = ktHelper.cachedMap[fullPath]!!
            // get parent
            var parentName: String? = null
            // The parent path is cut at the second-last slash. "/a/b/" gives "/a/" and "/a/" gives
            // "/". The root has no parent row.
            if (fullPath != "/") {
                val nameWithoutTailSlash = fullPath.substring(0, fullPath.length - 1)
                parentName = fullPath.substring(0, nameWithoutTailSlash.lastIndexOf("/")) + "/"
            }
            var parentInfo: ParentInfo? = null
            if (parentName != null) {
                parentInfo = ParentInfo()
                parentInfo.path = parentName
                // A parent at the root shows the favorite label. Any other parent shows its last
                // segment, so "/a/" shows "a".
                parentInfo.name = if (parentName == "/") {
                    getString(R.string.favorite)
                } else {
                    val underBarName =
                        parentName.substring(0, parentName.length - 1)
                    val i1 = underBarName.lastIndexOf("/") + 1
                    parentName.substring(i1, parentName.length - 1)
                }
            }
            // The parent row goes first so it sits at the top, and the children follow in the
            // map's order.
            if(parentInfo != null) add(parentInfo)
            for (child in curNode.children.values) {
                // Each child is labelled with its last path segment, worked out the same way as in
                // getLastPathName.
                val name = child.path.substring(
                    child.path.lastIndexOf("/", child.path.length - 2) + 1,
                    child.path.length - 1
                )
                add(DepartmentInfo(-1,name,-1,child.path))
            }
        }.onEach {
            // The expanded flag is set to true for excluded rows and to false for all others, so
            // flags from an earlier load do not carry over.
            if (isExclude(it)) {
                if (it is UserInfo) it.expanded = true
                else if (it is DepartmentInfo) it.expanded = true
            } else {
                if (it is UserInfo) it.expanded = false
                else if (it is DepartmentInfo) it.expanded = false
            }
        }
        // Checked positions are cleared because they pointed into the previous list.
        mListAdapter.checkedPositions.clear()
        mListAdapter.notifyDataSetChanged()
    }

    /**
     * A folder is excluded by its own path, and a user by currentPath followed by its index. Types
     * that match neither branch are never excluded.
     */
    private fun isExclude(any: Any): Boolean {
        when (any) {
            is DepartmentInfo -> if (exclude.contains(any.path)) return true
            is UserInfo -> if (exclude.contains(currentPath + any.index)) return true
        }
        return false
    }

    /**
     * Only the add-group button is handled. It builds a dialog that cannot be cancelled, with an
     * input field and confirm and cancel buttons whose listeners get the codes 0 and 1.
     */
    override fun onClick(v: View?) {
        if(v == null) return
        when(v.id){
            R.id.addBookmarkGroup -> {
                val dialogManager = AlertDialogBuilder(this)
                dialogManager.warningHint = getString(R.string.add_bookmark_group)
                dialogManager.message = getString(R.string.add_bookmark_dialog_content)
                dialogManager.editText.hint = ""
                dialogManager.cancelable = false
                dialogManager.warningInput = true
                dialogManager.setPosOnClickListener(
                        R.string.dialog_confirm,
                        DialogButtonListener(
                                0,
                                this
                        ))
                dialogManager.setNeutralOnClickListener(
                        R.string.dialog_cancel,
                        DialogButtonListener(
                                1,
                                this
                        ))
                dialogManager.isWarningInput = true
                dialogManager.strCheckCode = ""
                dialogManager.create()
                currentUsingDialog = dialogManager.dialog
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activitiy_bookmark_finder)

        // These literal keys are the same strings as EXTRA_CURRENT, EXTRA_EXCLUDE and EXTRA_TYPE.
        currentPath = intent.getStringExtra("currentFullPath")
        (intent.getSerializableExtra("exclude") as ArrayList<String>).forEach {
            exclude.add(it)
        }
        type = intent.getIntExtra("type", MOVE_BOOKMARK_TYPE)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            if (type == ADD_BOOKMARK_TYPE) {
                title = resources.getString(R.string.add_bookmark)
            } else {
                title = resources.getString(R.string.move_bookmark_title)
            }
        }

        // The adapter and the header views must exist before any call to load, because load writes
        // to vGroupHeader and mListAdapter.
        mListAdapter = OrganizationListAdapter(this)
        mListAdapter.bookmarkMode = true
        mListAdapter.showDepartmentActions = false

        vListView = findViewById(R.id.userList)
        vListView.adapter = mListAdapter
        vListView.onItemClickListener = this
        vListHeaderView = layoutInflater.inflate(R.layout.organization_path_header, null, false)
        vGroupHeader = vListHeaderView.findViewById<View>(R.id.organization_path) as TextView
        vListView.addHeaderView(vListHeaderView)
        mDatabase = EstDatabase.getDatabase()
        getUserBookmarks = GetUserBookmarks(ApiClient.getInstance(), UserInfoRepository(this, ApiClient.getInstance(), mDatabase))
        findViewById<TextView>(R.id.addBookmarkGroup).setOnClickListener(this)

        when (type) {
            ADD_BOOKMARK_TYPE -> {
                // clear() drops any earlier subscription before the load starts. On failure the
                // user sees an error toast and the activity closes.
                compositeDisposable.clear()
                compositeDisposable.add(
                    ktHelper.initBookmarkCache(getUserBookmarks)
                        .compose(SchedulerProvider.COMPLETABLE)
                        .subscribe(
                            BookmarkLoadHandler(this),
                            Consumer {
                                it.printStackTrace()
                                Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        )
                )
            }
            MOVE_BOOKMARK_TYPE -> {
                // Move mode shares the edit screen's map, so any changes made here are seen there
                // too. It throws if that map is null.
                ktHelper.cachedMap = BookmarkEditActivity.map!! as LinkedHashMap<String, BookmarkNode>
                load(currentPath)
            }
        }
    }

    /**
     * Parent rows and folder rows both navigate unless they are excluded, and any other row is
     * ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent!!.getItemAtPosition(position)
        if (item is ParentInfo) {
            if (!isExclude(item)) {
                currentPath = item.path
                load(currentPath)
            }
        } else if (item is DepartmentInfo) {
            if (!isExclude(item)) {
                currentPath = item.path
                load(currentPath)
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_group_rename, menu)
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Every menu item lands here. In add mode the user is added to the current folder if they are
     * not in it yet, and then the whole tree is saved. In move mode the full currentPath is
     * returned as "location".
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(type == ADD_BOOKMARK_TYPE){
            val user_idx = intent.getLongExtra("user_idx", 0)
            val team_idx = intent.getLongExtra("team_idx", 0)
            val curNode = ktHelper.cachedMap[currentPath]!!
            if(curNode.users.filter { it.teamId == team_idx && it.index == user_idx }.count() > 0) {
                val returnIntent = Intent()
                val name = getLastPathName(currentPath)
                if(name.isEmpty()){
                    returnIntent.putExtra("location", getString(R.string.favorite))
                } else {
                    returnIntent.putExtra("location", name)
                }
                setResult(RESULT_OK, returnIntent)
                finish()
            } else {
                curNode.users.add(UserInfo(team_idx, user_idx))
            }
            // Serialises every folder in cachedMap, for example
            // [{"path":"/","users":[]},{"path":"/a/","users":[{"team_idx":3,"user_idx":7}]}].
            var writes = JsonArray()
            ktHelper.cachedMap.keys.forEach { t ->
                val writeNode = JsonObject()
                writeNode.addProperty("path", t)
                val bookmarkUserArray = JsonArray()
                ktHelper.cachedMap[t]!!.users.forEach { u ->
                    val bookmarkUserJSONNode = JsonObject()
                    bookmarkUserJSONNode.addProperty("team_idx", u.teamId)
                    bookmarkUserJSONNode.addProperty("user_idx", u.index)
                    bookmarkUserArray.add(bookmarkUserJSONNode)
                }
                writeNode.add("users", bookmarkUserArray)
                writes.add(writeNode)
            }
            val param = writes.toString()

            var postModifyBookmark =
                resApi.postUserBooks(param)
                .subscribeOn(Schedulers2.computation())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                    Task {
                        // After a successful save, "location" is the folder's last segment, or the
                        // favorite label at the root.
                        val returnIntent = Intent()
                        val name = getLastPathName(currentPath)
                        if(name.isEmpty()){
                            returnIntent.putExtra("location", getString(R.string.favorite))
                        } else {
                            returnIntent.putExtra("location", name)
                        }
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    },
                    Consumer { three ->
                        Toast.makeText(this,R.string.occur_error,Toast.LENGTH_SHORT).show()
                    }
                )
            // Adding the subscription here means onDestroy disposes it if the save is still
            // pending.
            compositeDisposable.add(postModifyBookmark)
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("location", currentPath)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        return true
    }

    override fun onDestroy() {
        // Disposing here stops load and save callbacks from calling finish or showing toasts after
        // the activity is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Builds the child path from the parent path and the name, so "/a/" plus "x" gives "/a/x/".
     * The parent must already be in cachedMap or the !! throws. The parent folder is reloaded
     * afterwards so the new folder shows up.
     */
    fun addBookmarkGroup(current: String, name: String?) {
        val newDirName = current + name + "/"
        val newBookmarkNode = ktHelper.cachedMap[newDirName] ?: BookmarkNode(
            path = newDirName,
            parentId = 0,
            depthFromRoot = 2
        )
        // The node goes into both the flat map and the parent's children so that load lists it. A
        // folder with the same path is kept as it is.
        ktHelper.cachedMap[newDirName] = newBookmarkNode
        val parentNode = ktHelper.cachedMap[current]!!
        parentNode.children[newDirName] = newBookmarkNode
        load(current)
    }


}

/**
 * These mode values are also the request codes passed to startActivityForResult.
 */
private const val MOVE_BOOKMARK_TYPE = 1525
private const val ADD_BOOKMARK_TYPE = 1526
