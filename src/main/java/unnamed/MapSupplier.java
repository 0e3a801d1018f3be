/*
 * Single-instance Callable that returns a new, empty HashMap on each call.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Callable;

public enum MapSupplier implements Callable {
    INSTANCE;

    private MapSupplier() {
    }

    @Override
    public Object call() throws Exception {
        return new HashMap();
    }
}
