package unnamed

class IntegerModuleProvider(value: Int) : mo3<Int>(value) {
    /**
     * The key comes only from the module; the wrapped Int value plays no part in it.
     */
    override fun a(module: ModuleDescriptor): AbstractDescriptorKey {
        return module.P().j()
    }
}
