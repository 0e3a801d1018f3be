package unnamed

/**
 * A note's content kind (plain text or markup) is the ContentMode the note mapper reads off the
 * server's "type".
 */
typealias ContentType = ContentMode
