package unnamed

/**
 * A text message of another user: NormalViewModel.
 */
typealias OtherChatMessageItem = NormalViewModel
