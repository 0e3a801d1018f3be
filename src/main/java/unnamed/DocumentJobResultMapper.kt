package unnamed

import com.dorvira.teamup.solution.documentconvert.SynapDocJobResult
import io.reactivex.functions.Function

class DocumentJobResultMapper : Function<SynapDocJobResult, String> {

    /**
     * Passes on the job's key, which the conversion status request takes.
     */
    override fun apply(result: SynapDocJobResult): String {
        return result.key
    }

    companion object {
        val INSTANCE = DocumentJobResultMapper()
    }
}
