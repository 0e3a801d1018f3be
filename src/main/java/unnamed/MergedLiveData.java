/*
 * Combines several LiveData sources in one holder: each source and its callback are wrapped in a
 * SourceObserver kept in sources. Each wrapper is handed to its source's a method when this holder
 * turns active and detached when it turns inactive. Re-adding a source with another callback
 * throws; re-adding it with the same callback does nothing.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Map;

public class MergedLiveData<T> extends LiveDataHolder<T> {
    public LinkedEntryMap<LiveData<?>, SourceObserver<?>> sources = new LinkedEntryMap<>();

    public <S> void addSource(LiveData<S> source, ResultCallback<? super S> observer) {
        SourceObserver<S> sourceObserver = new SourceObserver<S>(source, observer);
        // A non-null result from getOrPut is treated as an earlier registration of this source.
        SourceObserver<?> existing = sources.getOrPut(source, sourceObserver);
        if (existing != null && existing.observer != observer) {
            throw new IllegalArgumentException(
                    "This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        // Without active observers nothing is attached now; onActive attaches the wrapper later.
        if (hasActiveObservers()) {
            sourceObserver.source.a(sourceObserver);
        }
    }

    @Override
    public void onActive() {
        for (Map.Entry<LiveData<?>, SourceObserver<?>> source : sources) {
            SourceObserver value = source.getValue();
            value.source.a(value);
        }
    }

    @Override
    public void onInactive() {
        for (Map.Entry<LiveData<?>, SourceObserver<?>> source : sources) {
            source.getValue().detach();
        }
    }

    public static class SourceObserver<V> implements ResultCallback<V> {
        public final LiveData<V> source;
        public final ResultCallback<? super V> observer;
        public int lastVersion = -1;

        public SourceObserver(LiveData<V> source, ResultCallback<? super V> observer) {
            this.source = source;
            this.observer = observer;
        }

        public void detach() {
            source.b(this);
        }

        /**
         * Forwards only when source.f differs from lastVersion, which starts at -1, so an
         * unchanged f is not delivered again.
         */
        @Override
        public void onResult(V result) {
            if (lastVersion != source.f) {
                lastVersion = source.f;
                observer.onResult(result);
            }
        }
    }
}
