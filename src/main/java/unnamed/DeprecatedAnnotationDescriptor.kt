/*
 * Built-in deprecated annotation descriptor whose single message argument is computed lazily
 * through the module's storage manager.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class DeprecatedAnnotationDescriptor(item: Item?, c: ModuleContext) :
    BuiltInAnnotationDescriptor(c, item, KotlinBuiltIns.FQ_NAMES.deprecated) {

    /**
     * Built once on first access as a one-entry map from the message name to a fixed string
     * constant.
     */
    override val allValueArguments by (c.storageManager as LockBasedStorageManager).createLazyValue {
        java.util.Collections.singletonMap(
            JvmAnnotationNames.MESSAGE.name,
            StringConstantValue("Deprecated in Java") as ConstantValue<*>
        )
    }
}
