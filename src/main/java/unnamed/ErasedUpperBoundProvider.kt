package unnamed

class ErasedUpperBoundProvider(val typeParameter: TypeParameter) : LambdaBase2(0), ResultSupplier<DelegateType> {
    /**
     * Always yields an error type naming the parameter and never computes a real bound.
     */
    override fun getResult(): DelegateType =
        ErrorUtils.createErrorType("Can't compute erased upper bound of type parameter `$typeParameter`")
}
