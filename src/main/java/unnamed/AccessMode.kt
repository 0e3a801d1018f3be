package unnamed

enum class AccessMode {

    /**
     * READ_ONLY has ordinal 0 and MUTABLE has 1, so reordering the constants changes the ordinals.
     */
    READ_ONLY, MUTABLE;

}
