package unnamed

import java.lang.reflect.Constructor

/**
 * Stateless singleton wrapping each constructor in a new ReflectConstructorMember.
 */
object ConstructorToHolderMapper : Function1<Constructor<*>, ReflectConstructorMember> {
    override fun invoke(p1: Constructor<*>): ReflectConstructorMember = ReflectConstructorMember(p1)
}
