/*
 * Resources subclass whose isEnabled always returns false; only subclasses can construct it.
 */
package unnamed;

import android.content.res.Resources;

public class StubResources extends Resources {

    public static boolean isEnabled() {
        return false;
    }

    protected StubResources() {
        super(null);
    }
}
