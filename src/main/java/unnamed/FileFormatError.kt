/*
 * Extends Error rather than Exception, so catch (e: Exception) blocks do not trap it.
 */
package unnamed

class FileFormatError(message: String) : kotlin.Error(message)
