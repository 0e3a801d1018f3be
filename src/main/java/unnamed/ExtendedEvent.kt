package unnamed

/**
 * Declares no members of its own and only extends BaseEvent.
 */
interface ExtendedEvent : BaseEvent
