package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a list of longs.
 */
class LongListTypeToken : TypeToken<List<Long>>()
