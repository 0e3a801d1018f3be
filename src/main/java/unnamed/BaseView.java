package unnamed;

/**
 * Marks a view of a presenter.
 */
public interface BaseView {
}
