package unnamed

/** The JVM descriptor of a JvmType: "I", "[J", "Ljava/lang/String;"; a missing primitive is void. */
object JvmTypeRenderer {
    fun render(type: JvmType): String = when (type) {
        is JvmType.Primitive -> type.type?.desc ?: "V"
        is JvmType.Array -> "[" + render(type.elementType)
        is JvmType.Object -> "L" + type.internalName + ";"
    }
}
