/*
 * Returns a new SchedulerTransformers for any element type, callable statically from Java.
 */
package unnamed

object MainThreadSchedulers {
    @JvmStatic fun <T> transformer(): SchedulerTransformers<T> = SchedulerTransformers()
}
