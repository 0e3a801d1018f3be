package unnamed;

import kotlin.reflect.jvm.internal.impl.utils.DFS;

/**
 * Visitor base whose afterChildren(N) is empty, so subclasses need not implement it.
 */
public abstract class NoOpVisitorAdapter<N, R> implements DFS.NodeHandler<N, R> {

    @Override
    public void afterChildren(N node) {
    }
}
