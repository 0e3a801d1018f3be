/*
 * Turns a list of chat items into RecyclerView rows. Each item reports its view type through the
 * shared type factory, and that type doubles as the layout resource that gets inflated. A
 * when-branch then picks the matching view holder, which binds the item. The two listeners are
 * handed down to the holders that react to taps, so click handling lives outside the adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * [AdapterItem] Item 들을 이용해서 채팅 화면 안의 개별 말풍선 들을 구성하는 Adapter 클래스
 *
 * @property typeFactory 아이템별 뷰 타입을 결정하고 뷰 홀더 생성에 사용
 */
class ChatAdapter(
    private val typeFactory: ChatTypeFactory,
    private val onClickBotButtonClickListener: ChatActivity.NamedItemListener,
    private val clickListener: ChatListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows shown, in display order. Assigning a new list does not notify the adapter by itself, so
     * the caller has to trigger the refresh.
     */
    var items: List<AdapterItem> = emptyList()

    override fun getItemCount() = items.size

    /**
     * The value returned here is later inflated as a layout in onCreateViewHolder, so every item
     * type must be one of the layout ids handled there.
     */
    override fun getItemViewType(position: Int) = items[position].type(typeFactory)

    /**
     * Unchecked cast: the holder created for this position's view type must accept this item's
     * type, otherwise binding fails at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChatCellViewHolder<AdapterItem>).bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        // Requires the factory to be a ChatTypeFactoryImpl, or the cast throws. The run block
        // below reads isMine from it, and the file holders receive its negation.
        return (typeFactory as ChatTypeFactoryImpl).also {
            val factory = it.viewFactory
            // createButtonViewModel is called with the inflated view and both listeners before the
            // holder is chosen; its return value is not kept.
            factory.createButtonViewModel(
                viewType,
                itemView,
                clickListener,
                onClickBotButtonClickListener
            )
        }.run {
            // Any layout id not listed here ends in the RuntimeException below.
            when (viewType) {
                R.layout.chat_cell_message -> ChatMessageViewHolder(
                    itemView,
                    clickListener,
                    onClickBotButtonClickListener
                )
                R.layout.chat_cell_message_self -> SelfMessageViewHolder(
                    itemView,
                    clickListener,
                    onClickBotButtonClickListener
                )
                R.layout.chat_cell_message_failed -> ChatMessageFailedViewHolder(
                    itemView,
                    clickListener
                )
                R.layout.chat_cell_message_sending -> ChatMessageSendingViewHolder(
                    itemView
                )
                R.layout.chat_cell_file -> ChatFileViewHolder(
                    itemView,
                    clickListener,
                    !isMine
                )
                R.layout.chat_cell_file_sending -> FileSendingViewHolder(
                    itemView,
                    clickListener
                )
                R.layout.chat_cell_file_failed -> FileFailedViewHolder(
                    itemView,
                    clickListener
                )
                R.layout.chat_cell_media_file_failed -> MediaFileFailedViewHolder(
                    itemView,
                    clickListener
                )
                R.layout.chat_cell_file_self -> ChatFileSelfViewHolder(
                    itemView,
                    clickListener,
                    !isMine
                )
                R.layout.chat_cell_retrieved_message_self -> RetrievedMessageSelfHolder(
                    itemView
                )
                R.layout.chat_cell_invite -> InviteMessageViewHolder(
                    itemView
                )
                R.layout.chat_cell_exit -> ChatExitViewHolder(
                    itemView
                )
                R.layout.chat_cell_retrieve_message -> RetrievedMessageViewHolder2(
                    itemView,
                    clickListener
                )
                R.layout.chat_cell_read_line -> ChatCellHolder(
                    itemView
                )
                R.layout.chat_cell_timeline -> TimelineCellViewHolder(
                    itemView
                )
                else -> throw RuntimeException("Illegal view type")
            }
        }
    }
}
