/*
 * Empty marker interface with a nullable key type and a covariant non-null value type.
 */
package unnamed

interface KeyValuePairs<K : Any?, out V : Any> {
}
