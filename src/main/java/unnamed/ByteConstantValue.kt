package unnamed

class ByteConstantValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ModuleDescriptor): AbstractDescriptorKey {
        return module.builtIns.byteType
    }

    override fun toString(): String {
        // Prints as Kotlin source, for example -5 becomes "-5.toByte()".
        return "${value.toInt()}.toByte()"
    }
}
