/*
 * A marker interface with a type parameter and no members.
 */
package unnamed

interface Payload<P>
