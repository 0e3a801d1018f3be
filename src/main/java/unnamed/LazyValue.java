/*
 * Calls the supplier only on the first get and caches the result; a null result is stored as
 * NULL_VALUE, so later calls return null without calling the supplier again.
 */
package unnamed;

public class LazyValue<T> extends ValueProvider<T> {
    public final ResultSupplier<T> supplier;
    public Object cachedValue = null;

    public LazyValue(ResultSupplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() {
        if (cachedValue != null) return cachedValue == NULL_VALUE ? null : (T) cachedValue;
        T result = supplier.getResult();
        cachedValue = result == null ? NULL_VALUE : result;
        return result;
    }
}
