package unnamed

object DigitChecks {
    /** True for a non-empty string of decimal digits only. */
    @JvmStatic
    fun isNumeric(value: String?): Boolean = !value.isNullOrEmpty() && value.all { it in '0'..'9' }
}
