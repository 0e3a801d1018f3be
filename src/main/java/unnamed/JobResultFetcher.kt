package unnamed

import com.dorvira.teamup.solution.documentconvert.SynapDocStatus
import io.reactivex.Single
import io.reactivex.functions.Function

/** Asks the conversion server for the result of the job with the given key. */
class JobResultFetcher(private val converter: GetConvertedDocUrl) : Function<String, Single<SynapDocStatus>> {
    override fun apply(key: String): Single<SynapDocStatus> = converter.restApi.synapDocJobApi().status(key)
}
