/*
 * Holds a color source, a target and an enabled flag that are fixed at construction, and returns
 * each unchanged from the overridden getters; the storage manager and name go straight to the
 * AbsLazyNodeScope constructor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public abstract class AbstractBoundItem extends AbsLazyNodeScope {
    public final BaseColorSource source;
    public final SourceInfoProvider target;
    public final boolean enabled;

    public AbstractBoundItem(StorageManager storageManager, BaseColorSource source,
                             Name name, SourceInfoProvider target, boolean enabled) {
        super(storageManager, name);
        this.source = source;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public SourceInfoProvider getTarget() {
        return target;
    }

    @Override
    public BaseColorSource getSource() {
        return source;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
