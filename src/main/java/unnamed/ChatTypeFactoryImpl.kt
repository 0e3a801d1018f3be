/*
 * A second name for ChatTypeFactory; both names mean one class.
 */
package unnamed

typealias ChatTypeFactoryImpl = ChatTypeFactory
