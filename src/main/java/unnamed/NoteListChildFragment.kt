package unnamed

import android.view.View

/**
 * A note list tab whose rows are described by their layout (getLayoutResId), their filling
 * (bindItem) and when two rows show the same note (areItemsSame); a view state's content and
 * status can be shown (render).
 */
abstract class NoteListChildFragment<T : Note> : NoteListChildBaseFragment<T>() {

    abstract fun getLayoutResId(): Int

    abstract fun bindItem(itemView: View, item: T)

    abstract fun areItemsSame(old: T, new: T): Boolean

    override fun getViewType(): Int = getLayoutResId()

    override fun onBindItem(itemView: View, item: T) = bindItem(itemView, item)

    override fun onDiffItem(old: T, new: T): Boolean = areItemsSame(old, new)

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    /** The view state is shown by ListUpdateConsumer2 (through render) in place of the base's observer. */
    override fun observe() {
        super.observe()
        viewModel.viewStateData.removeObservers(viewLifecycleOwner)
        viewModel.viewStateData.observe(viewLifecycleOwner, ListUpdateConsumer2(this))
    }

    /** Shows a view state's part: an error, or a loading state. */
    fun render(part: Any?) {
        when (part) {
            is NoteBaseError -> handleBaseError(part)
            is LoadingState -> handleLoadingState(part)
        }
    }
}
