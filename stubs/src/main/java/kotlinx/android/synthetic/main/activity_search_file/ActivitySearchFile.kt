// Stand-in for the kotlinx.android.synthetic properties (Kotlin Android Extensions, gone since Kotlin 1.8) of layout activity_search_file: each finds its view by id.
package kotlinx.android.synthetic.main.activity_search_file

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.ui.filecollection.search.adapter.CategorySelectionView
import com.dorvira.teamup.hshi.R

/**
 * Each property in this file looks its view up again on every read and throws NullPointerException
 * when the id is not in the current layout. The Kotlin Android Extensions property instead keeps
 * found views in a per-activity cache and gives null for a missing view.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.categoryView: CategorySelectionView get() = findViewById<CategorySelectionView>(R.id.categoryView)!!
val Activity.selectionGap: View get() = findViewById<View>(R.id.selectionGap)!!
val Activity.fileRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.fileRecyclerView)!!
val Activity.fileSearchEmpty: TextView get() = findViewById<TextView>(R.id.fileSearchEmpty)!!
val Activity.teamfile_bottom_open: LinearLayout get() = findViewById<LinearLayout>(R.id.teamfile_bottom_open)!!
val Activity.teamfile_bottom_savecloud: LinearLayout get() = findViewById<LinearLayout>(R.id.teamfile_bottom_savecloud)!!
val Activity.teamfile_bottom_download: LinearLayout get() = findViewById<LinearLayout>(R.id.teamfile_bottom_download)!!
val Activity.search_cloud_download: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_download)!!
val Activity.search_cloud_delete: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_delete)!!
val Activity.search_cloud_more: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_more)!!
val Activity.cloud_stash_bottom_open: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_stash_bottom_open)!!
val Activity.cloud_stash_bottom_download: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_stash_bottom_download)!!
val Activity.cloud_stash_bottom_delete: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_stash_bottom_delete)!!
val Activity.search_cloud_trashmenu_restore: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_trashmenu_restore)!!
val Activity.search_cloud_trashmenu_movein: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_trashmenu_movein)!!
val Activity.search_cloud_trashmenu_perfect_delete: LinearLayout get() = findViewById<LinearLayout>(R.id.search_cloud_trashmenu_perfect_delete)!!
val Activity.popupDimView: View get() = findViewById<View>(R.id.popupDimView)!!
val Activity.cloud_bottom_more_container: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_container)!!
val Activity.cloud_bottom_more_open: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_open)!!
val Activity.cloud_bottom_more_share: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_share)!!
val Activity.cloud_bottom_more_copy: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_copy)!!
val Activity.cloud_bottom_more_move: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_move)!!
val Activity.cloud_bottom_more_movein: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_movein)!!
val Activity.cloud_bottom_more_rename: LinearLayout get() = findViewById<LinearLayout>(R.id.cloud_bottom_more_rename)!!
