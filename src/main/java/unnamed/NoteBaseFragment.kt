package unnamed

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * The base of the note screens' fragments: its view model is attached once the fragment is
 * created, and the fragment takes part in the options menu.
 */
abstract class NoteBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun getViewModel(): NoteBaseAndroidViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        getViewModel().attach()
    }
}
