package unnamed

object KotlinReflectFqNames {
    @JvmField
    val kotlinReflectFqName = FqName("kotlin.reflect")
}
