/*
 * For note copies, joins the local results and the server copy results into one list, local
 * results first.
 */
package unnamed

import com.dorvira.teamup.data.model.FileCopyResult
import io.reactivex.functions.Function

object NoteCopyMerger : Function<Pair<List<FileCopyResult>, List<FileCopyResult>>, List<FileCopyResult>> {
    override fun apply(resultPair: Pair<List<FileCopyResult>, List<FileCopyResult>>): List<FileCopyResult> {
        return resultPair.first + resultPair.second
    }
}
