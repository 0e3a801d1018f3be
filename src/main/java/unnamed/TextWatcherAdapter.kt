/*
 * Gives empty beforeTextChanged and afterTextChanged, so subclasses need only implement
 * onTextChanged.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

abstract class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
