/*
 * Each call builds a new TypeMapper from the holder's builtInsModule and the storage manager, and
 * passes this provider into the BuiltInsProvider and BuiltinsLambda it supplies as storages.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class BuiltInsProvider2(
    private val classDescriptorFactory: OwnerHolder,
    private val storageManager: StorageManager
) : Function0<TypeMapper> {

    override fun invoke(): TypeMapper {
        val mapper = TypeMapper(
            builtInsModule = classDescriptorFactory.builtInsModule,
            storageManager = storageManager,
            builtInsStorage = BuiltInsProvider(this),
            dataStorage = BuiltinsLambda(this)
        )
        return mapper
    }
}
