/*
 * Answers any error by calling the owner's deleteTokenOnPrefs and ignores the error itself.
 */
package unnamed

import io.reactivex.functions.Consumer

class FileErrorHandler(val owner: FcmTokenRegistrarImpl) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        owner.deleteTokenOnPrefs()
    }
}
