/*
 * Finds classes for Kotlin reflection by loading them through the given class loader and wrapping
 * each one found as a ReflectKotlinClass; a lookup returns null as soon as a name or class can't
 * be obtained.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass

class ReflectionClassFinder(private val classLoader: ClassLoader) : ClassFinder {
    override fun findKotlinClass(javaClass: JavaClass): KotlinJvmBinaryClass? {
        val fqName = (javaClass as JavaClassImpl).fqName ?: return null
        val className = fqName.unsafe.name ?: return null
        val jClass = ResourceUtils.loadClass(classLoader, className) ?: return null
        return ReflectKotlinClass.create(jClass)
    }

    override fun findClass(classId: ClassId): KotlinJvmBinaryClass? {
        // nested classes are loaded by their binary name
        val className = classId.relativeClassName.asString().replace('.', '$')
        // Classes in the root package get no prefix, so Outer.Inner loads as Outer$Inner there and
        // as a.b.Outer$Inner in package a.b.
        val fqName = if (!classId.packageFqName.isRoot)
            "${classId.packageFqName}.$className" else className
        return ResourceUtils.loadClass(classLoader, fqName)?.let(ReflectKotlinClass.Companion::create)
    }
}
