/*
 * Identity mapping that passes each config state through unchanged, null included.
 */
package unnamed

import androidx.arch.core.util.Function

object StateMapper : Function<ConfigState, ConfigState> {
    override fun apply(input: ConfigState?): ConfigState? {
        return input
    }
}
