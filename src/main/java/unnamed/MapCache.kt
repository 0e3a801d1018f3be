package unnamed

/**
 * Status names to status indices, by user index; map and cache are the same map.
 */
class MapCache {
    val cache: MutableMap<Long, Map<String, Int>> = HashMap()
    val map: MutableMap<Long, Map<String, Int>> get() = cache
}
