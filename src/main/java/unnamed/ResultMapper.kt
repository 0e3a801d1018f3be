/*
 * An Rx mapping function that casts its input to CopyFileTo.Params and runs copyFileToCloud with
 * it. Input of any other type throws ClassCastException.
 */
package unnamed

import com.dorvira.teamup.data.model.FileCopyResult
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class ResultMapper<T : Any>(private val presenter: SearchFileViewModel) : Function<T, SingleSource<List<FileCopyResult>>> {

  @Suppress("UNCHECKED_CAST")
  override fun apply(param: T): SingleSource<List<FileCopyResult>> {
    return presenter.copyFileToCloud.execute(param as CopyFileTo.Params)
  }

}
