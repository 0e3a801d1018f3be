package unnamed

/**
 * Forwards every member unchanged; open so subclasses can override single members.
 */
open class DelegatingSubstitution(val substitution: au3) : au3() {
    override fun a(key: ht3): xt3? {
        return substitution.a(key)
    }

    override fun d(): Boolean {
        return substitution.d()
    }

    override fun a(topLevelType: ht3, position: iu3): ht3 {
        return substitution.a(topLevelType, position)
    }

    override fun a(): Boolean {
        return substitution.a()
    }

    override fun a(annotations: ga3): ga3 {
        return substitution.a(annotations)
    }
}
