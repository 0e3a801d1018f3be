/*
 * Abstract Observable base that adds no members of its own.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class BaseObservable<T> extends Observable<T> implements ObservableSource<T> {
}
