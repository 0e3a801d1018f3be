/*
 * Immutable bundle of flags with optional nested qualifiers, plus shared preset instances in the
 * companion object.
 */
package unnamed

/**
 * upperBound and typeArgument default to whatever lowerBound was passed, so passing only
 * lowerBound sets all three.
 */
class TypeQualifiers(
  val nullable: Boolean = true,
  val notNullable: Boolean = true,
  val mutable: Boolean = false,
  val readOnly: Boolean = false,
  val forceNullable: Boolean = false,
  val lowerBound: TypeQualifiers? = null,
  val fallback: Boolean = true,
  val upperBound: TypeQualifiers? = lowerBound,
  val typeArgument: TypeQualifiers? = lowerBound
) {
  companion object {
    /**
     * DEFAULT must be initialized before the init block, which uses it as the lowerBound of the
     * presets. Property initializers and init blocks run in textual order.
     */
    val DEFAULT: TypeQualifiers = TypeQualifiers()

    val DEFAULT_WITH_LOWER: TypeQualifiers

    init {
      // Of the instances built here only DEFAULT_WITH_LOWER is kept
      TypeQualifiers(notNullable = true)

      DEFAULT_WITH_LOWER = TypeQualifiers(
        nullable = false,
        notNullable = false,
        lowerBound = DEFAULT
      )

      TypeQualifiers(
        nullable = false,
        notNullable = true,
        lowerBound = DEFAULT
      )

      TypeQualifiers(
        readOnly = true,
        lowerBound = DEFAULT
      )

      TypeQualifiers(
        readOnly = true,
        fallback = false,
        lowerBound = DEFAULT
      )

      TypeQualifiers(
        nullable = false,
        notNullable = false,
        mutable = true,
        lowerBound = TypeQualifiers(
          mutable = true,
          lowerBound = DEFAULT
        )
      )
    }
  }
}
