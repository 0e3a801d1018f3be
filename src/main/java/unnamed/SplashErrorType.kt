package unnamed

/** The splash screen's errors are the share errors. */
typealias SplashErrorType = ChatSendError
