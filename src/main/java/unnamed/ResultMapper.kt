package unnamed

import io.reactivex.functions.Function

class ResultMapper<T>(private val presenter: SearchFileViewModel) : Function<T, Map<FileLocation, CopyFileTo.FileCopyResult>> {

  @Suppress("UNCHECKED_CAST")
  override fun apply(param: T): Map<FileLocation, CopyFileTo.FileCopyResult> {
    // param must be a CopyFileTo.Params, or this throws ClassCastException.
    return presenter.copyFileToCloud.execute(param as CopyFileTo.Params)
  }

}
