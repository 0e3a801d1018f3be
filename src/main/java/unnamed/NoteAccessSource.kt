package unnamed

/**
 * A marker interface that declares no members beyond those of BaseType.
 */
interface NoteAccessSource : BaseType
