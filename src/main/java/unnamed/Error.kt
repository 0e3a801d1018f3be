package unnamed

/**
 * Why the file search screen can't do what was asked: too short a query (ForLimit), a file in the
 * trash can't be opened (TrashFileOpen), a file kind that can't be opened (UnSupport), no files
 * (EmptyFiles), the cloud is full (CloudSizeExceeded), the file expired (NotAcceptable, HTTP 406),
 * another server answer (ServerError; exit: the screen is to close), or anything else (General).
 */
sealed class Error {
    object ForLimit : Error()
    object TrashFileOpen : Error()
    object UnSupport : Error()
    object EmptyFiles : Error()
    object CloudSizeExceeded : Error()
    object NotAcceptable : Error()
    object General : Error()
    class ServerError(val exit: Boolean) : Error()
}
