/*
 * RxJava mapping function that takes the reads value out of a FeedInfo.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedInfo
import io.reactivex.functions.Function

object FeedInfoReadsMapper : Function<FeedInfo, Any?> {
    override fun apply(o: FeedInfo): Any? = o.reads
}
