/*
 * Turns a Single into a Maybe: when the source succeeds, its value is mapped to a MaybeSource, and
 * that source's success, completion or error is passed downstream. FlatMapMaybeObserver subscribes
 * to the Single and is itself the Disposable handed downstream. FlatMapInnerObserver later swaps
 * the inner source's Disposable into that same reference, so one dispose call cancels whichever
 * stage is active. Errors from the Single, from the mapper and from the inner source all reach the
 * downstream onError.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

public final class MaybeFlatMap<T, R> extends Maybe<R> {
  public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;
  public final SingleSource<? extends T> source;

  public MaybeFlatMap(SingleSource<? extends T> source, Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
    this.mapper = mapper;
    this.source = source;
  }

  @Override
  public void subscribeActual(MaybeObserver<? super R> downstream) {
    // source may be any SingleSource here; it is subscribed through the interface.
    SingleSource<? extends T> upstream = source;
    FlatMapMaybeObserver observer = new FlatMapMaybeObserver(downstream, mapper);
    upstream.subscribe(observer);
  }

  public static final class FlatMapInnerObserver<R> implements MaybeObserver<R> {
    public final AtomicReference<Disposable> upstream;
    public final MaybeObserver<? super R> downstream;

    public FlatMapInnerObserver(AtomicReference<Disposable> upstream,
                                MaybeObserver<? super R> downstream) {
      this.upstream = upstream;
      this.downstream = downstream;
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable error) {
      downstream.onError(error);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      // replace, unlike setOnce, accepts a reference that already holds the finished Single's
      // Disposable and does not dispose that old value. If the outer observer was already
      // disposed, the inner Disposable is disposed instead.
      DisposableHelper.replace(upstream, disposable);
    }

    @Override
    public void onSuccess(R value) {
      downstream.onSuccess(value);
    }
  }

  public static final class FlatMapMaybeObserver<T, R> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

    public static final long serialVersionUID = -5843758257109742742L;
    public final MaybeObserver<? super R> downstream;
    public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

    public FlatMapMaybeObserver(MaybeObserver<? super R> downstream,
                                Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
      this.downstream = downstream;
      this.mapper = mapper;
    }

    @Override
    public void dispose() {
      DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
      return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onError(Throwable error) {
      downstream.onError(error);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      // setOnce keeps only the first Disposable, and a second one is disposed and reported, so
      // downstream.onSubscribe runs at most once.
      if (DisposableHelper.setOnce(this, disposable)) {
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onSuccess(T t) {
      MaybeSource<? extends R> next;

      try {
        Object mapped = mapper.apply(t);
        ObjectHelper.requireNonNull(mapped, "The mapper returned a null MaybeSource");
        next = (MaybeSource<? extends R>) mapped;
      } catch (Throwable ex) {
        // Fatal errors such as VirtualMachineError are rethrown, and others go downstream as a
        // normal error.
        Exceptions.throwIfFatal(ex);
        onError(ex);
        return;
      }

      // If downstream disposed while the mapper ran, the inner source is never subscribed.
      if (!isDisposed()) {
        FlatMapInnerObserver<R> inner = new FlatMapInnerObserver<R>(this, downstream);
        next.subscribe(inner);
      }
    }
  }
}
