package unnamed

interface Marker {
    /**
     * Default is a singleton marker with no members or state.
     */
    object Default : Marker
}
