package unnamed

/**
 * The auth host (string resource auth_host_name), set at start-up; the token refresh goes there.
 */
class AuthConfig {
    companion object {
        var hostName: String = ""
    }
}
