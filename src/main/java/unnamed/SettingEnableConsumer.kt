/*
 * On subscription, tells the owner's view, which must be a SplashFragment, to show its progress
 * indicator.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class SettingEnableConsumer<T>(
        val owner: IntentShareHandler
) : Consumer<Disposable> {
    override fun accept(value: Disposable) {
        (owner.view as SplashFragment).showProgress(true)
    }
}
