package unnamed

/**
 * True while the start-up update steps (UpdateFragment) run.
 */
object LoginManager {
    @JvmField
    var loginOnProcess = false
}
