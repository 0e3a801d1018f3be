package unnamed

interface FieldSignatureResolver {

    object NoOpResolver : FieldSignatureResolver {
        /**
         * Always returns null, whatever the field or descriptor.
         */
        fun resolveField(field: JavaField, descriptor: FieldDescriptor): ValueHolder<*>? {
            return null
        }
    }
}
