/*
 * Adds no members of its own, so implementing it only means implementing UserPrefs.
 */
package unnamed

interface ChatItemType : UserPrefs
