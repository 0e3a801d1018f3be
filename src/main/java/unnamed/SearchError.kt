/*
 * Closed set of failures a file search can report. Only NoNetwork carries data, a forLimit flag,
 * and every other case is a singleton.
 */
package unnamed

sealed class SearchError {
    class NoNetwork(val forLimit: Boolean) : SearchError()
    object TrashFileOpen : SearchError()
    object SaveCloudFailForLimit : SearchError()
    object NotEnoughQuery : SearchError()
    object EmptyFiles : SearchError()
    object UnSupport : SearchError()
    object ExpiredFile : SearchError()
    object UnKnown : SearchError()
}
