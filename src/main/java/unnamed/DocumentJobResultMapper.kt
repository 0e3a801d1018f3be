package unnamed

import com.dorvira.teamup.solution.documentconvert.SynapDocJobResult
import io.reactivex.functions.Function

class DocumentJobResultMapper : Function<SynapDocJobResult, Any> {

    /**
     * Passes the job result's data through unchanged.
     */
    override fun apply(result: SynapDocJobResult): Any? {
        return result.data
    }

    companion object {
        val INSTANCE = DocumentJobResultMapper()
    }
}
