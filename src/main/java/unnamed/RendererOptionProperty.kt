package unnamed

import kotlin.reflect.KProperty

abstract class RendererOptionProperty<T>(var value: T) : Converter<Any?, T> {

    /**
     * Writes throw IllegalStateException once the container is locked; reads are never checked.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Only the locking subclass extends this delegate, so the cast always holds
        if ((this as LockableOptionProperty).container.isLocked()) throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
        this.value = value
    }
}
