/*
 * Looks up the xg3 stored for an ic3.a key and wraps its a and b fields in a new tg3. Returns null
 * when the key is absent.
 */
package unnamed

import java.util.EnumMap

class be3(val a: EnumMap<ic3.a, xg3>) {

    fun a(type: ic3.a): tg3? {
        val typeQualifier = a[type]
        return if (typeQualifier != null) tg3(typeQualifier.a, null, false, typeQualifier.b) else null
    }
}
