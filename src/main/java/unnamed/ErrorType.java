package unnamed;

/** A failure a file screen reports to the user. */
public enum ErrorType {
    /** No network to reach the server. */
    NETWORK_NOT_CONNECTED,
    /** Anything else. */
    UNKNOWN
}
