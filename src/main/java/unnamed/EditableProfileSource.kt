package unnamed

/**
 * Adds no members to BaseView.
 */
interface EditableProfileSource : BaseView
