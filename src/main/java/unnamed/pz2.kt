/*
 * Records once, at class load, whether assertions are enabled for pz2.
 */
package unnamed

object pz2 {
    @JvmField
    val a: Boolean = pz2::class.java.desiredAssertionStatus()
}
