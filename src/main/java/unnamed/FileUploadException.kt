package unnamed

/**
 * A file that cannot be uploaded, e.g. too large.
 */
class FileUploadException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
