package unnamed;

/**
 * The main screen's presenter: drawer entries, own profile and badge counts.
 */
public interface MainPresenter {
    void attach(TeamHomeView view);

    void onResume();
}
