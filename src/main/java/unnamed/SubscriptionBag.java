package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The subscriptions a screen holds while it lives; disposeAll ends them all when it goes away.
 */
public class SubscriptionBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void disposeAll() {
        disposables.clear();
    }
}
