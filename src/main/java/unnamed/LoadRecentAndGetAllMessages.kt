/*
 * Another name for ChatMessageLoader; both names mean one type.
 */
package unnamed

typealias LoadRecentAndGetAllMessages = ChatMessageLoader
