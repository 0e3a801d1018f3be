/*
 * RxJava mapping step that unwraps a Count into its count integer.
 */
package unnamed

import com.dorvira.teamup.data.model.Count
import io.reactivex.functions.Function

internal object FileCountMapper : Function<Count, Int> {
    override fun apply(t: Count): Int {
        return t.count
    }
}
