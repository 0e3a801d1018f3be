/*
 * Wraps a Char as a compiler constant whose type is the module's built-in char type, and whose
 * text shows the code as four hex digits beside a readable form of the character.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

class CharConstant(value: Char) : ConstantValue<Char>(value) {
    override fun getType(module: ModuleDescriptor) = module.builtIns.charType

    override fun toString(): String {
        val code = value.toInt()
        val v = value
        val s = when (v) {
            '\n' -> "\\n"
            '\r' -> "\\r"
            '\t' -> "\\t"
            '\b' -> "\\b"
            12.toChar() -> "\\f"
            else -> {
                // Characters in the control, format, private-use, surrogate, unassigned and line
                // or paragraph separator categories print as "?" so the output stays readable.
                when (Character.getType(v).toByte().toInt()) {
                    Character.CONTROL.toInt(), Character.FORMAT.toInt(), Character.PRIVATE_USE.toInt(), Character
                            .SURROGATE.toInt(), Character.UNASSIGNED.toInt(), Character.LINE_SEPARATOR.toInt(), Character
                            .PARAGRAPH_SEPARATOR.toInt() -> "?"
                    else -> v.toString()
                }
            }
        }
        return String.format("\\u%04X ('%s')", code, s)
    }
}
