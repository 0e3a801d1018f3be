/*
 * Defines a contract to register or unregister a token, each reporting a sealed Success or a
 * Failure carrying a throwable.
 */
package unnamed

interface FcmTokenPusher {
    fun register(onResult: (Result) -> Unit)
    fun unregister(onResult: (Result) -> Unit)


    sealed class Result {
        object Success : Result()
        class Failure(val throwable: Throwable): Result()
    }
}
