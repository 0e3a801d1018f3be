/*
 * A single StorageHolder backed by a LockBasedStorageManager and reached through INSTANCE; setup
 * runs when the instance is built.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class SharedHolder private constructor() : StorageHolder(LockBasedStorageManager()) {
    companion object {
        private val holder = SingletonHolder { SharedHolder() }
        val INSTANCE: SharedHolder
            get() = holder.get()
    }

    init {
        setup()
    }
}
