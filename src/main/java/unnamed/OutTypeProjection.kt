package unnamed

class OutTypeProjection(private val type : ht3) : yt3() {

    /**
     * Always OUT_VARIANCE, whatever the wrapped type.
     */
    override fun a() : iu3 {
        return iu3.OUT_VARIANCE
    }

    override fun b() : Boolean {
        return true
    }

    override fun getType() : ht3 {
        return type
    }
}
