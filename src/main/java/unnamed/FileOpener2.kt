package unnamed

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.dorvira.teamup.hshi.R

class FileOpener2 : FileOpener {

    private val converter: DocumentOpener = DocumentOpener()
    val disposables: CompositeDisposable = CompositeDisposable()
    /** The conversions under way; disposeAll stops them (the screen that holds this calls it when it goes). */
    val subscriptions: SubscriptionBag = SubscriptionBag()

    /** Opens request: true when it was handled here. */
    fun open(request: OpenFile): Boolean = onOpenFile(request)

    /**
     * Media files return false and stay unhandled; every other file returns true, even when
     * unsupported.
     */
    override fun onOpenFile(t: OpenFile): Boolean {
        return when (t) {
            is OpenFile.OpenMediaFile -> false
            else -> {
                // Only "normal" files are converted, with the subscription kept in disposables and subscriptions;
                // other types just show a message.
                when (t.fileInfo.type) {
                    "normal" -> subscriptions.add(converter.open(t).addTo(disposables))
                    else -> {
                        val context: Context = t.context
                        AlertDialogBuilder(context).run {
                            setMessage(R.string.file_conversion_not_supported)
                            show()
                        }
                    }
                }
                true
            }
        }
    }
}
