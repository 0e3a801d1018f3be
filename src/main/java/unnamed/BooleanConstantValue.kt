package unnamed

class BooleanConstantValue(value: Boolean) : ValueHolder<Boolean>(value) {
    /**
     * The type comes from the module's type provider, not from the stored value.
     */
    override fun getType(module: ModuleContext): ValueType = module.typeProvider().booleanType()
}
