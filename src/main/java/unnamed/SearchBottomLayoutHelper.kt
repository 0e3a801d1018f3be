/*
 * Controls the search screen's bottom action area for a file selection. decideBottomLayoutMode
 * maps a SelectionState to one of five modes. onFunctionLayoutRequest takes that mode as a
 * parameter rather than computing it, shows the matching container in the activity, hides the
 * other three, and shows each button only when its function is in the given list. onClickListener
 * collapses the bottom sheet before forwarding the chosen function to the constructor's listener,
 * so bottomSheetBehavior must be assigned before any click or DISABLE_ALL request.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 바텀 기능 레이아웃 제어 로직
 */
class SearchBottomLayoutHelper(private val activity: SearchFileActivity, listener: (SelectFileFunction) -> Unit) {
    /**
     * Must be assigned before onClickListener runs or a DISABLE_ALL layout is requested, since
     * both collapse the sheet through it and reading an unassigned lateinit throws.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>
    /**
     * Collapses first, then forwards the selected function, so the sheet is already collapsing
     * when the outer listener handles the action.
     */
    val onClickListener: (SelectFileFunction) -> Unit = {
        val selectedFunction = it
        collapseBottomSheet()
        listener.invoke(selectedFunction)
    }

    /**
     * Each mode picks which of the four bottom containers is shown; DISABLE_ALL shows none.
     */
    enum class BottomLayoutMode {
        DISABLE_ALL,
        STASH,
        CLOUD,
        DELETE_COMPLETELY,
        NORMAL
    }

    /**
     * 바텀 레이아웃 모드 결정
     */
    fun decideBottomLayoutMode(state: SelectionState): BottomLayoutMode {
        // Branch order matters: a list holding both DELETE and DELETE_FROM_TRASHCAN yields STASH
        // or CLOUD, never DELETE_COMPLETELY.
        return when {
            // An empty function list disables everything, whatever files are selected.
            state.functions.isEmpty() -> BottomLayoutMode.DISABLE_ALL
            state.functions.contains(SelectFileFunction.DELETE) -> {
                // One stashed file is enough: functions [OPEN, DELETE] with files whose isStash
                // values are false and true gives STASH, while all false gives CLOUD.
                if (state.files.any { it.fileInfo.isStash }) BottomLayoutMode.STASH
                else BottomLayoutMode.CLOUD
            }
            state.functions.contains(SelectFileFunction.DELETE_FROM_TRASHCAN) -> BottomLayoutMode.DELETE_COMPLETELY
            else -> BottomLayoutMode.NORMAL
        }
    }

    /**
     * 기능 레이아웃 요구
     */
    fun onFunctionLayoutRequest(functions: List<SelectFileFunction>, layoutMode: BottomLayoutMode) {
        // Every branch sets all four containers, so no container from an earlier mode stays
        // visible after a switch.
        when (layoutMode) {
            BottomLayoutMode.DISABLE_ALL -> {
                activity.run {
                    findViewById<View>(R.id.bottomDeleteLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomMenuLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudStashLayout).visibility = View.GONE
                }
                // Only this mode collapses the sheet; the other modes leave its state unchanged.
                collapseBottomSheet()
            }
            BottomLayoutMode.CLOUD -> {
                activity.run {
                    findViewById<View>(R.id.bottomDeleteLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomMenuLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudLayout).visibility = View.VISIBLE
                    findViewById<View>(R.id.bottomCloudStashLayout).visibility = View.GONE
                    // Functions [OPEN, SHARE] leave the open and share buttons visible and the
                    // copy, move, navigate and download buttons gone.
                    findViewById<LinearLayout>(R.id.cloud_bottom_more_open).visibility = SelectFileFunction.OPEN.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_bottom_more_share).visibility = SelectFileFunction.SHARE.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_bottom_more_copy).visibility = SelectFileFunction.COPY_TO.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_bottom_more_move).visibility = SelectFileFunction.MOVE_TO.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_bottom_more_movein).visibility = SelectFileFunction.NAVIGATE_TO_FOLDER.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.search_cloud_download).visibility = SelectFileFunction.DOWNLOAD.visibilityFor(functions)
                }
            }
            BottomLayoutMode.STASH -> {
                activity.run {
                    findViewById<View>(R.id.bottomDeleteLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomMenuLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudStashLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cloud_stash_bottom_download).visibility = SelectFileFunction.DOWNLOAD.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_stash_bottom_delete).visibility = SelectFileFunction.DELETE.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.cloud_stash_bottom_open).visibility = SelectFileFunction.OPEN.visibilityFor(functions)
                }
            }
            // Only the navigate-to-folder button is toggled here; any other views in the delete
            // container are not touched.
            BottomLayoutMode.DELETE_COMPLETELY -> {
                activity.run {
                    findViewById<View>(R.id.bottomDeleteLayout).visibility = View.VISIBLE
                    findViewById<View>(R.id.bottomMenuLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudStashLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.search_cloud_trashmenu_movein).visibility = SelectFileFunction.NAVIGATE_TO_FOLDER.visibilityFor(functions)
                }
            }
            else -> {
                // Reached only for NORMAL, the one enum value not handled above.
                activity.run {
                    findViewById<View>(R.id.bottomDeleteLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomMenuLayout).visibility = View.VISIBLE
                    findViewById<View>(R.id.bottomCloudLayout).visibility = View.GONE
                    findViewById<View>(R.id.bottomCloudStashLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.teamfile_bottom_open).visibility = SelectFileFunction.OPEN.visibilityFor(functions)
                    findViewById<LinearLayout>(R.id.teamfile_bottom_savecloud).visibility = SelectFileFunction.SAVE_TO_CLOUD.visibilityFor(functions)
                }
            }
        }
    }

    private fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Checks list membership: OPEN.visibilityFor([OPEN]) gives View.VISIBLE, while
     * DOWNLOAD.visibilityFor([OPEN]) gives View.GONE, which removes the view from layout rather
     * than just hiding it.
     */
    private fun SelectFileFunction.visibilityFor(functions: List<SelectFileFunction>): Int = when (this) {
        in functions -> View.VISIBLE
        else -> View.GONE
    }
}
