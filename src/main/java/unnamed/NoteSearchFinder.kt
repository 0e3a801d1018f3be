package unnamed

interface NoteSearchFinder {
    /**
     * description is a predicate over ol3 values. The result may be empty, and findDescriptor may
     * return null.
     */
    fun findElements(f: ip3, description: (ol3) -> Boolean): Collection<n83>
    fun findDescriptor(item: ol3, delegateMapKey: fc3): k83?
}
