/*
 * Holds one entry from the default ClassIdFactory, created on first access.
 */
package unnamed

object ClassIdHolder {
    val classId: ClassIdFactory.Entry = ClassIdFactory.DEFAULT.create()
}
