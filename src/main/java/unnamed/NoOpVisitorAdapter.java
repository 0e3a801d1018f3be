package unnamed;

/**
 * Visitor base whose a(N) is empty, so subclasses need not implement it.
 */
public abstract class NoOpVisitorAdapter<N, R> implements Visitor<N, R> {

    @Override
    public void a(N node) {
    }
}
