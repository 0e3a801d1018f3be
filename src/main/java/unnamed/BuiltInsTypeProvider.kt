/*
 * Supplies a null constant whose type is the module's built-in Nothing type made nullable, that is
 * Nothing?.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class BuiltInsTypeProvider() : ConstantValue<Void?>(null) {


    public override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.nothingType.makeNullableAsSpecified(true)
    }

}
