/*
 * Wraps an EventSource.Listener in a qi2 implementation with no body.
 */
package unnamed

class ListenerAdapter(@JvmField val listener: EventSource.Listener) : qi2
