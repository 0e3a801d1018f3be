package unnamed;

/**
 * Switches of the app start-up checks.
 */
public final class FeatureFlags {
    /** A device without a secure lock screen is asked to set the app's PIN lock. */
    public static final boolean passwordLockEnabled = true;

    private FeatureFlags() {
    }
}
