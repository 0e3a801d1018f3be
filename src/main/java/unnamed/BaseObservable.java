package unnamed;

/**
 * Joins the stream base class with the source interface and adds no members.
 */
public abstract class BaseObservable<T> extends ObservableStream<T> implements ObservableStreamSource<T> {
}
