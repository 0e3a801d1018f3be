package unnamed;

/** A failure the local file explorer shows. */
public enum ExplorerError {
    NETWORK_NOT_AVAILABLE,
    UNKNOWN
}
