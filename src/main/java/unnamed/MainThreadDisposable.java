/*
 * Holds a one-shot cleanup that runs on the Android main thread. When dispose is called there,
 * onDispose runs directly. When it is called from another thread, onDispose is posted to the
 * main-thread scheduler.
 */
package unnamed;

import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {
	public final AtomicBoolean disposed = new AtomicBoolean();

	/**
	 * Runs the disposal action on the Android main thread.
	 */
	public abstract void onDispose();

	@Override
	public final void dispose() {
		// compareAndSet lets only the first of several dispose calls through, even concurrent
		// ones. isDisposed turns true at once, so it reads true before a posted onDispose has run.
		if (disposed.compareAndSet(false, true)) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onDispose();
			} else {
				AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override
					public void run() {
						onDispose();
					}
				});
			}
		}
	}

	@Override
	public final boolean isDisposed() {
		return disposed.get();
	}
}
