/*
 * Error mapper for a Completable chain: an HTTP 403 answers by posting the token for path again,
 * while any other error is re-emitted unchanged as Completable.error.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.functions.Function
import retrofit2.HttpException

class ForbiddenRetryHandler(
    private val owner: FcmTokenRegistrarImpl,
    private val path: String
) : Function<Throwable, Completable> {
    
    override fun apply(e: Throwable): Completable =
        if (e is HttpException && e.code() == 403) {
            val tag = owner.tag
            owner.postToken(path)
        }
        else {
            Completable.error(e)
        }   
}
