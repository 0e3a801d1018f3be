/*
 * Models a JVM method or field as a name plus a type descriptor, with equality and hashing on both
 * parts, and toString giving the descriptor form.
 */
package unnamed

public sealed class JvmMemberSignature {
    public abstract val name: String
    public abstract val desc: String

    final override fun toString(): String = toDescriptorString()

    public class Method(override val name: String, override val desc: String) : JvmMemberSignature() {
        // A method joins name and descriptor directly, so name foo with desc (I)V gives foo(I)V.
        override fun toDescriptorString() = name + desc

        override fun equals(other: Any?) = other is Method && name == other.name && desc == other.desc
        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }

    public class Field(override val name: String, override val desc: String) : JvmMemberSignature() {
        override fun toDescriptorString() = "$name:$desc"

        override fun equals(other: Any?) = other is Field && name == other.name && desc == other.desc
        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }

    abstract fun toDescriptorString(): String
}
