/*
 * Opens a bundled asset as a stream by stripping the asset-URL prefix from the path and reading
 * through the asset's file descriptor; the caller closes the stream.
 */
package unnamed

import android.content.Context
import java.io.FileInputStream
import java.util.concurrent.Callable

class AssetStreamCallable(private val context: Context,
                          private val param: AssetBodyPartCreator.Param,
                          private val prefix: String)
    : Callable<FileInputStream> {

    override fun call(): FileInputStream {
        return context.assets
                .openFd(param.assetPath.removePrefix(prefix))
                .createInputStream()
    }
}
