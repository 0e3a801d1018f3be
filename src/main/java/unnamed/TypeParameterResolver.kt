package unnamed

class TypeParameterResolver : wt3() {

    override fun a(key: vt3): xt3? = when (key) {
        is wn3 -> when {
            // When key.b.b() holds, the type is wrapped with OUT variance; otherwise key.b returns
            // unchanged.
            key.b.b() -> zt3(iu3.OUT_VARIANCE, key.b.type)
            else -> key.b
        }
        else -> null
    }
}
