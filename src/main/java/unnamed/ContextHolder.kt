/*
 * Wraps an Android Context in a plain holder that exposes it read-only.
 */
package unnamed

import android.content.Context

class ContextHolder(val context: Context)
