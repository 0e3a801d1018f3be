package unnamed

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable

/**
 * Resolves the splash screen's launch intent once; handle runs it again after a permission answer.
 */
class SplashPresenterImpl(val view: SplashView, contextHolder: ContextHolder, contextHelper: ContextHelper) {
    val disposables = CompositeDisposable()
    private val shareHandler: ShareHandler = IntentShareHandler(view, contextHolder, ShareUriParser(contextHelper))
    private var resolved = false

    fun resolveIntent(intent: Intent) {
        if (resolved) return
        resolved = true
        handle(intent)
    }

    fun handle(intent: Intent?) = shareHandler.handle(intent)

    fun release() = shareHandler.release()
}
