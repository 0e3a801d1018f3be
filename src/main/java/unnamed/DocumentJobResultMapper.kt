package unnamed

import com.dorvira.teamup.solution.documentconvert.SynapDocJobResult
import io.reactivex.functions.Function

class DocumentJobResultMapper : Function<SynapDocJobResult, Any> {

    /**
     * Passes on the job's key, which the conversion status request takes.
     */
    override fun apply(result: SynapDocJobResult): Any? {
        return result.key
    }

    companion object {
        val INSTANCE = DocumentJobResultMapper()
    }
}
