/*
 * Acts as a function reference to ClassIdHolder.getOuterClassId: invoking it returns the holder's
 * outer class id or null, and it reports name, signature and owner for reflection.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

object OuterClassIdGetter : FunctionReference(1), Function1<ClassIdHolder, ClassId?> {

    override fun invoke(p1: ClassIdHolder): ClassId? = p1.outerClassId()

    override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"

    override fun getName(): String = "getOuterClassId"

    override fun getOwner(): KDeclarationContainer = ClassIdHolder::class.java.kotlin
}
