package unnamed

class BuiltInsTypeProvider() : ValueHolder<Void?>(null) {


    /**
     * This always returns the nullable form. The held value is always null.
     */
    public override fun getBuiltInType(module: ModuleDescriptor): AbstractDescriptorKey {
        return module.builtIns.l().makeNullableAsSpecified(true)
    }

}
