package unnamed

/**
 * The settings holder the organization screen looks up; it keeps no values of its own.
 */
object SettingsStore
