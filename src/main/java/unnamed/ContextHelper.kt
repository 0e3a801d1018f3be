package unnamed

import android.content.Context

/**
 * The context the shared files are read and copied with.
 */
class ContextHelper(val context: Context)
