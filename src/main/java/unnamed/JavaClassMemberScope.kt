/*
 * Gives name-based lookup of the functions and fields of jClass, keeping only members that
 * memberFilter accepts. Functions must also pass declaredFunctionFilter, which under a further
 * condition drops parameterless toString and hashCode and an equals taking one java.lang.Object.
 * Both lookup maps are built once at construction. The two name-set overrides filter the class
 * members again on each call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

open class JavaClassMemberScope(
    val jClass: vf3,
    val memberFilter: (eg3) -> Boolean
) : le3 {

    val declaredFunctionFilter: (fg3) -> Boolean =
        lambda@{ m ->
            val delegateResult = this.memberFilter.invoke(m)

            if (!delegateResult) {
                return@lambda false
            }

            val member = m as mx3
            // toString(), hashCode() and equals(Object) declared by an interface are left out
            val isMethodFromObject =
                (member.i() as ex3).p() && member is fg3 &&
                (when ((member as fg3).name.b) {
                    "toString" -> { (member as nx3).l().isEmpty() }
                    "hashCode" -> { (member as nx3).l().isEmpty() }
                    "equals" -> {
                        (member as nx3).l().let {
                            // equals counts only with exactly one parameter whose type resolves,
                            // through the casts below, to a class whose id string is
                            // java.lang.Object.
                            it.size == 1 && (it[0] as tx3).i().let { type ->
                                type is yf3 && (type as gx3).d().let { classifier ->
                                    classifier is vf3 && (classifier as ex3).j().let { classId ->
                                        classId != null && classId.a.a == "java.lang.Object"
                                    }
                                }
                            }
                        }
                    }
                    else -> { false }
                })
            !isMethodFromObject
        }

    /**
     * Overloads that share a name end up together in one list under that name.
     */
    val functionsByName = (jClass as ex3).l().asSequence().filter(declaredFunctionFilter)
        .groupBy { it.name }

    /**
     * associate keeps the last field when two fields share a name, so the earlier one is lost.
     */
    val fieldsByName = (jClass as ex3).i().asSequence().filter(memberFilter)
        .associate { it.name to it }

    override fun b(name: Name): Collection<fg3> {
        return this.functionsByName[name] ?: emptyList()
    }

    override fun a(name: Name): cg3? {
        return this.fieldsByName[name]
    }

    override fun b(): Set<Name> {
        return (jClass as ex3).i().asSequence().filter(this.memberFilter).mapTo(mutableSetOf()) { it.name }
    }

    override fun a(): Set<Name> {
        return (jClass as ex3).l().asSequence().filter(this.declaredFunctionFilter).mapTo(mutableSetOf()) { it.name }
    }
}
