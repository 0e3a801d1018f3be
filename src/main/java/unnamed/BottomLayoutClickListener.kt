package unnamed

import android.view.View

/**
 * A button of the file search screen's bottom menus: it runs its function on the selection
 * through the helper (which closes the menu first). The index is the button's place in the menus:
 * 0 share, 1 copy, 2 move, 3 go to folder, 4 stash download, 5 stash delete, 6 stash open,
 * 7 restore from trash, 8 go to folder from trash, 9 delete from trash, 10 open, 11 save to cloud,
 * 12 download, 13 cloud download, 14 cloud delete, 15 cloud open.
 */
class BottomLayoutClickListener(private val index: Int, private val helper: SearchBottomLayoutHelper) : View.OnClickListener {

    override fun onClick(view: View) {
        helper.onClickListener(FUNCTIONS[index])
    }

    companion object {
        private val FUNCTIONS = listOf(
                SelectFileFunction.SHARE,
                SelectFileFunction.COPY_TO,
                SelectFileFunction.MOVE_TO,
                SelectFileFunction.NAVIGATE_TO_FOLDER,
                SelectFileFunction.DOWNLOAD,
                SelectFileFunction.DELETE,
                SelectFileFunction.OPEN,
                SelectFileFunction.RESTORE_FROM_TRASHCAN,
                SelectFileFunction.NAVIGATE_TO_FOLDER,
                SelectFileFunction.DELETE_PERMANENTLY,
                SelectFileFunction.OPEN,
                SelectFileFunction.SAVE_TO_CLOUD,
                SelectFileFunction.DOWNLOAD,
                SelectFileFunction.DOWNLOAD,
                SelectFileFunction.DELETE,
                SelectFileFunction.OPEN
        )
    }
}
