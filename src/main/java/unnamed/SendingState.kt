package unnamed

/**
 * State of a chat kept in the sending database; SendingChatTypeConverter stores its ordinal.
 */
enum class SendingState { Sending, SendOk, SendFailed, Complete }
