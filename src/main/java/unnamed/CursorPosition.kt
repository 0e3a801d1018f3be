/*
 * Defines three constants naming where a cursor can sit.
 */
package unnamed

enum class CursorPosition {
  BEGINNING,
  MIDDLE,
  AFTER_DOT
}
