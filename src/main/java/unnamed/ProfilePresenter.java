package unnamed;

/** A screen presenter that the view starts on create and stops on pause. */
public interface ProfilePresenter {
    void start();

    void stop();
}
