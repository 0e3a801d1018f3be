/*
 * Returns one shared ClassInfo per Class, keyed by class name and held by weak references so that
 * unused entries can be collected. A name maps to a single WeakReference, or to an array of them
 * when distinct Class objects share that name. Every insert swaps in a new map from
 * classCache.plus.
 */
package unnamed

import java.lang.ref.WeakReference

object ClassCache {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    var classCache = ClassCacheMap.EMPTY as ClassCacheMap<String, Any>

    @JvmStatic
    fun <T : Any> getInstance(jClass: Class<T>): ClassInfo<T> {
        @Suppress("UNCHECKED_CAST")
        val className = jClass.getName()
        when (val currentValue = classCache.get(className)) {
            is WeakReference<*> -> {
                val classInfo = (currentValue as WeakReference<ClassInfo<T>>).get()
                // A cleared reference or another class with the same name falls through, and a new
                // single entry replaces the old one.
                if ((classInfo != null) && (classInfo.jClass === jClass)) {
                    return classInfo
                }
            }
            is Array<*> -> {
                for (current in currentValue as Array<WeakReference<ClassInfo<T>>>)
                    current.get()?.let {
                        if (it.jClass === jClass)
                            return it
                    }

                // No live match: the array grows by one and the new entry is appended; cleared
                // references are kept.
                val size = currentValue.size
                val newArray = arrayOfNulls<WeakReference<*>>(size + 1) as Array<WeakReference<ClassInfo<T>>>
                System.arraycopy(currentValue, 0, newArray, 0, size)

                val classInfo = ClassInfo(jClass)
                newArray[size] = WeakReference(classInfo)
                classCache = classCache.plus(className, newArray)
                return classInfo
            }
        }
        val classInfo = ClassInfo(jClass)
        classCache = classCache.plus(className, WeakReference(classInfo))
        return classInfo
    }
}
