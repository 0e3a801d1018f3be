package unnamed

class CloneFunctionDescriptor(
    storageManager: js3,
    containingClass: h83
) : jp3(storageManager, containingClass) {

    override fun c(): List<u83> {
        val descriptor = wb3.a(
            c,
            ga3.c.a(),
            CLONE_NAME,
            e83.a.DECLARATION,
            l93.a
        )

        descriptor.a(
            null,
            c.M(),
            emptyList(),
            emptyList(),
            yo3.a(c).c(),
            w83.OPEN,
            x93.c
        )

        // Always exactly one function, the one named by CLONE_NAME.
        return listOf(descriptor)
    }

    companion object {
        /**
         * Created once and shared by every descriptor this class builds.
         */
        val CLONE_NAME = ol3.b("clone")
    }

}
