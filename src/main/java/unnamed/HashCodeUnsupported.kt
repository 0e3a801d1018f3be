/*
 * Throws NullPointerException from hashCode, so any attempt to hash an instance fails.
 */
package unnamed

class HashCodeUnsupported {

  override fun hashCode(): Int {
    throw java.lang.NullPointerException()
  }

}
