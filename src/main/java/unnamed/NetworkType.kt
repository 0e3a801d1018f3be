/*
 * Lists two network states, NETWORK and UNKNOWN.
 */
package unnamed

enum class NetworkType
{
    NETWORK,
    UNKNOWN
}
