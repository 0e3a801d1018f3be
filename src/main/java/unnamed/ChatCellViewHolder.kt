package unnamed

/**
 * A cell of the chat message list.
 */
typealias ChatCellViewHolder<T> = BaseViewHolder<T>
