package unnamed

class ClassTypeReference(private val classDescriptor : h83, original : ClassTypeReference?) : vp3, yp3 {

    override fun getType() : ht3 {
        return classDescriptor.C()
    }

    /**
     * Equality uses only classDescriptor, which matches hashCode; the original argument plays no
     * part.
     */
    override fun equals(other : Any?) : Boolean {
        return classDescriptor == (other as? ClassTypeReference)?.classDescriptor
    }

    override fun hashCode() : Int {
        return classDescriptor.hashCode()
    }

    override fun toString() : String {
        return "Class{${classDescriptor.C()}}" // NON-NLS
    }
}
