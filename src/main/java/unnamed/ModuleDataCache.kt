/*
 * Keeps one RuntimeModuleData per class loader, held weakly so that the module can be collected.
 * getOrCreate looks up the loader's entry and drops it if its module is gone. Otherwise it builds
 * a new module and races other threads to publish it.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt

class ModuleDataCache {
    companion object {
        @JvmField
        val cache: ConcurrentMap<ClassLoaderKey, WeakReference<RuntimeModuleData>> = ConcurrentHashMap()

        @JvmStatic
        fun getOrCreate(forClass: Class<*>): RuntimeModuleData {
            val cl = ReflectClassUtilKt.getSafeClassLoader(forClass)
            val key = ClassLoaderKey(cl)
            val moduleDataRef = cache[key]
            if (moduleDataRef != null) {
                moduleDataRef.get()?.let {
                    return it
                }
                // the module was collected, drop the stale entry
                cache.remove(key, moduleDataRef)
            }
            // The module is built without a lock, so two threads may each build one; the loop
            // below publishes only one of them.
            val module = (RuntimeModuleData.Companion as RuntimeModuleData.Companion).create(cl)
            while (true) {
                // putIfAbsent returns null when this module was stored, so it is returned. A live
                // earlier entry is returned instead, and a cleared one is removed before the
                // insert is tried again.
                val previous = cache.putIfAbsent(key, WeakReference(module)) ?: return module
                previous.get()?.let {
                    return it
                }
                cache.remove(key, previous)
            }
        }
    }

}
