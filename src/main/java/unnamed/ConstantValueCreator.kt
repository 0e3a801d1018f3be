/*
 * Turns a plain Kotlin value into a ConstantValue. Boxed primitives and strings each map to their
 * own value class. A primitive array is first copied into a list, and then createArrayValue
 * converts each element by calling back into createConstant. A null value maps to
 * BuiltInsTypeProvider, and any other type gives null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.DoubleValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.LongValue

object ConstantValueCreator {
    /**
     * The type checks run in order and the first match wins; a value of an unlisted type, such as
     * a List, falls through every branch and returns null.
     */
    fun createConstant(value: Any?): ConstantValue<*>? {
        var result: ConstantValue<*>? = null
        if (value is Byte) {
            result = ByteConstantValue(value)
        } else if (value is Short) {
            result = ShortConstantValue(value)
        } else if (value is Int) {
            result = IntegerModuleProvider(value)
        } else if (value is Long) {
            result = LongValue(value)
        } else if (value is Char) {
            result = CharConstant(value)
        } else if (value is Float) {
            result = FloatValue(value)
        } else if (value is Double) {
            result = DoubleValue(value)
        } else if (value is Boolean) {
            result = BooleanConstantValue(value)
        } else if (value is String) {
            result = StringConstantValue(value)
        } else if (value is ByteArray) {
            // The copy depends on size: an empty array gives an empty list, one element gives a
            // singleton list, and more elements fill a presized ArrayList. For example,
            // byteArrayOf(1, 2) becomes [1, 2] and is converted with PrimitiveType.BYTE.
            val copy = if (value.size == 0)
                listOf<Byte>()
            else if (value.size != 1)
                ArrayList<Byte>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.BYTE)
        } else if (value is ShortArray) {
            val copy = if (value.size == 0)
                listOf<Short>()
            else if (value.size != 1)
                ArrayList<Short>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.SHORT)
        } else if (value is IntArray) {
            val copy = if (value.size == 0)
                listOf<Int>()
            else if (value.size != 1)
                ArrayList<Int>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.INT)
        } else if (value is LongArray) {
            val copy = if (value.size == 0)
                listOf<Long>()
            else if (value.size != 1)
                ArrayList<Long>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.LONG)
        } else if (value is CharArray) {
            val copy = if (value.size == 0)
                listOf<Char>()
            else if (value.size != 1)
                ArrayList<Char>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.CHAR)
        } else if (value is FloatArray) {
            val copy = if (value.size == 0)
                listOf<Float>()
            else if (value.size != 1)
                ArrayList<Float>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.FLOAT)
        } else if (value is DoubleArray) {
            val copy = if (value.size == 0)
                listOf<Double>()
            else if (value.size != 1)
                ArrayList<Double>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.DOUBLE)
        } else if (value is BooleanArray) {
            val copy = if (value.size == 0)
                listOf<Boolean>()
            else if (value.size != 1)
                ArrayList<Boolean>(value.size).also { list ->
                    for (i in value.indices) {
                        list.add(value[i])
                    }
                }
            else
                listOf(value[0])
            result = createArrayValue(copy, PrimitiveType.BOOLEAN)
        } else if (value == null) {
            result = BuiltInsTypeProvider()
        }

        return result
    }

    /**
     * Converts each element through createConstant and wraps the results with a lazily computed
     * primitive array type. Elements that convert to null are dropped, so the result can be
     * shorter than the input.
     */
    fun createArrayValue(list: List<*>, type: PrimitiveType): ArrayValue {
        // The iterable is taken before the parameter name list is shadowed on the next line, so
        // the loop reads the input and not the new output list.
        val iterable = list.asIterable()
        val list = ArrayList<ConstantValue<*>>()

        for (item in iterable) {
            val it = createConstant(item)
            it?.let { list.add(it) }
        }

        // The lambda computes the array's type from the module's built-ins only when it is called,
        // using the primitive type passed in.
        return ArrayValue(list) { module ->
            module.builtIns.getPrimitiveArrayKotlinType(type)
        }
    }
}
