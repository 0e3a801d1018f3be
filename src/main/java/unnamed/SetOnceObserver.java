package unnamed;

public abstract class SetOnceObserver<T> implements ij2<T> {
    public vj2 upstream;

    @Override
    public final void onSubscribe(vj2 disposable) {
        vj2 current = this.upstream;
        Class cls = getClass();
        wk2.a(disposable, "next is null");
        // A second disposable is disposed; pv.b is called unless the first was DISPOSED.
        if (current != null) {
            disposable.dispose();
            if (current != qk2.DISPOSED) {
                pv.b(cls);
            }
        } else {
            this.upstream = disposable;
        }
    }
}
