package unnamed;

/**
 * Told when the application's last live activity has been destroyed.
 */
public interface ActivitiesClearedListener {
    void onAllActivitiesDestroyed();
}
