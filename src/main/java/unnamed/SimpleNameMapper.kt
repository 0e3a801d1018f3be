package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

object SimpleNameMapper : Function1<Class<*>, Name?> {
    override fun invoke(source: Class<*>): Name? {
        // Returns null when Name.isValidIdentifier rejects the class's simple name; otherwise passes it to Name.identifier.
        return source.simpleName.takeIf { Name.isValidIdentifier(it) }?.let {
            Name.identifier(it)
        }
    }
}
