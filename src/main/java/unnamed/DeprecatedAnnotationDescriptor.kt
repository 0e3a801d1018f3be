package unnamed

class DeprecatedAnnotationDescriptor(item: Item?, c: ModuleContext) :
    BuiltInAnnotationDescriptor(c, item, KotlinBuiltIns.FQ_NAMES.deprecated) {

    /**
     * Built once on first access, this map holds only the message argument with fixed text.
     */
    override val allValueArguments by (c.storageManager as LockBasedStorageManager).createLazyValue {
        java.util.Collections.singletonMap(
            JvmAnnotationNames.MESSAGE.name,
            StringConstantValue("Deprecated in Java") as ConstantValue<*>
        )
    }
}
