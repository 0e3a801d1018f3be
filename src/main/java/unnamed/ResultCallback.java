package unnamed;

import androidx.lifecycle.Observer;

/** A LiveData observer that takes each value through onResult. */
public interface ResultCallback<T> extends Observer<T> {
    void onResult(T result);

    @Override
    default void onChanged(T t) {
        onResult(t);
    }
}
