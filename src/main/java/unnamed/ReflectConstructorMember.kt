/*
 * Reflection-backed constructor element that exposes the wrapped Constructor as its member and
 * maps each of its type parameters to a ReflectTypeVariable.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Member

class ReflectConstructorMember(private val constructor: Constructor<*>) : ReflectJavaMemberBase(), ConstructorElement {
    override fun getTypeParameters(): List<ReflectTypeVariable> = constructor.typeParameters.map { ReflectTypeVariable(it) }

    override val member: Member
        get() = constructor
}
