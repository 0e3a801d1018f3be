package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

abstract class NoteListViewModel<T : Note> : NoteBaseAndroidViewModel() {

    private val dataSourceData = LiveDataHolder<AbstractLoadDispatcher<T>>()

    private val _sourceStateData by lazy {
        LiveDataTransforms.switchMap(dataSourceData, SourceStateMapper())
    }

    val viewState = ListNoteViewState()

    val viewStateData = MediatorLiveData<ListNoteViewState>()

    val pagingListData: LiveData<PagingList<T>> = LiveDataTransforms.map(dataSourceData, NotePagingListMapper<T>())

    init {
        // Null states are skipped; each non-null state updates the one shared viewState, which is
        // then republished.
        viewStateData.addSource(_sourceStateData) { state ->
            if (state != null) {
                when (state) {
                    is LoadState.Initial -> viewState.setDataState(LoadingState.IDLE)
                    is LoadState.Loading -> viewState.setDataState(LoadingState.LOADING)
                    is LoadState.Empty -> viewState.setDataState(NoteBaseError.NoNetwork)
                    is LoadState.Failure -> viewState.setDataState(LoadingState.FAILURE())
                    is LoadState.Error -> viewState.setDataState(mapError(state.error))
                    is LoadState.Success -> viewState.setDataState(LoadingState.COMPLETE)
                    else -> Unit
                }
                viewStateData.value = viewState
            }
        }
    }

    override fun onAttach() {
        // Only the first attach creates a source, and later attaches keep the existing one.
        if (dataSourceData.value == null) {
            dataSourceData.value = createDataSource()
        }
    }

    abstract fun createDataSource(): AbstractLoadDispatcher<T>

    fun refresh() {
        // Does nothing until onAttach has created a data source.
        pagingListData.value?.refresh()
    }

    open fun onSelectItem(item: T) {

    }

    fun invalidateDataSource() {
        // Always replaces the source, so the map and switchMap above yield a new PagingList and a
        // new state stream.
        dataSourceData.value = createDataSource()
    }
}
