/*
 * Declares callbacks for walking annotations read from binary classes. An annotation visitor
 * returns an argument visitor for each annotation. That argument visitor returns nested argument
 * visitors for annotation-valued arguments and array visitors for array-valued ones, and each
 * visitor is closed by visitEnd.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

interface BinaryClassVisitors {
    interface ArgumentVisitor {
        fun visitAnnotation(name: Name, classId: ClassId): ArgumentVisitor
        fun visitArray(name: Name): ArrayArgumentVisitor
        fun visitEnd()
        fun visit(name: Name, value: Any?)
        fun visitEnum(name: Name, enumClassId: ClassId, entryName: Name)
    }

    interface ArrayArgumentVisitor {
        fun visit(value: Any?)
        fun visitEnum(enumClassId: ClassId, entryName: Name)
        fun visitEnd()
    }

    interface AnnotationVisitor {
        fun visitAnnotation(classId: ClassId, source: SourceElement?): ArgumentVisitor?
        fun visitEnd()
    }

    interface MemberVisitor
    interface MethodAnnotationVisitor : AnnotationVisitor
}
