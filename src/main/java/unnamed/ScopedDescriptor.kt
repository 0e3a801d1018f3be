package unnamed

// The first argument is not used.
class ScopedDescriptor(
        value: Any?,
        initialValue: Any?,
        val container: RendererOptions
) : RendererOptionProperty(initialValue)
