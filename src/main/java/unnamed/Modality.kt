/*
 * Modality of a declaration.
 */
package unnamed

enum class Modality {
    FINAL, SEALED, OPEN, ABSTRACT;

    companion object {
        /**
         * Abstract wins over open. With neither flag set the result is FINAL, and SEALED never
         * comes from here.
         */
        fun fromFlags(isAbstract: Boolean, isOpen: Boolean): Modality {
            if (isAbstract) {
                return ABSTRACT
            }
            if (isOpen) {
                return OPEN
            }
            return FINAL
        }
    }
}
